/*
 * Contract for fetching the extended property configuration of one asset, given its type id and
 * asset id.
 */
package com.belvovio.smart_logistics.asset_manage.asset_standard_info_extend.gateway;

import com.belvovio.smart_logistics.asset_manage.asset_standard_info_extend.interactor.GetAssetStandardInfoExtendResponse;

public interface GetAssetStandardInfoExtendGateway {
    GetAssetStandardInfoExtendResponse getAssetStandardInfoExtend(String assetTypeId, String assetId);
}
