/*
 * Contract for fetching one page of outstorage records that match a filter request.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_outstorage.gateway;

public interface GetAssetAdminOutstorageListGateway {
    GetAssetAdminOutstorageResponse getAssetAdminOutstorage(AssetAdminOutstorageListRequest request);
}
