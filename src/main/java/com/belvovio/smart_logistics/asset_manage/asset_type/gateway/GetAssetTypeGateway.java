/*
 * Source of the asset type list, filtered by an integer status.
 */
package com.belvovio.smart_logistics.asset_manage.asset_type.gateway;

import com.belvovio.smart_logistics.asset_manage.asset_type.interactor.GetAssetTypeResponse;

public interface GetAssetTypeGateway {
    GetAssetTypeResponse getAssetTypeList(int typeStatus);
}
