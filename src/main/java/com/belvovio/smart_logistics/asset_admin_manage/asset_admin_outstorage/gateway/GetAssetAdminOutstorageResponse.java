/*
 * Result of a list fetch; data is set only when a successful reply carries data.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_outstorage.gateway;

public class GetAssetAdminOutstorageResponse {
    public boolean success;
    public String errorMessage;
    public AssetAdminOutstorageListDto data;
}
