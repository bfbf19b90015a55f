/*
 * Contract for fetching the standard asset records of one asset type, given as a string id.
 */
package com.belvovio.smart_logistics.asset_manage.asset_standard_info.gateway;

import com.belvovio.smart_logistics.asset_manage.asset_standard_info.interactor.GetAssetStandardInfoResponse;

public interface GetAssetStandardInfoGateway {
    GetAssetStandardInfoResponse getAssetStandardInfo(String assetTypeId);
}
