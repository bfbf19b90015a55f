/*
 * Source of asset detail: returns a GetAssetInfoDetailResponse for one asset id.
 */
package com.belvovio.smart_logistics.asset_manage.asset_info_detail.gateway;

import com.belvovio.smart_logistics.asset_manage.asset_info_detail.interactor.GetAssetInfoDetailResponse;

public interface GetAssetInfoDetailGateway {
    GetAssetInfoDetailResponse getAssetDetail(String assetId);
}
