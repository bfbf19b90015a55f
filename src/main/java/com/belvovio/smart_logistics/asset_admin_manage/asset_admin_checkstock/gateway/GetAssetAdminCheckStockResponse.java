/*
 * Gateway result: the HTTP gateways fill data only on success with a body, and errorMessage
 * otherwise.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_checkstock.gateway;

public class GetAssetAdminCheckStockResponse {
    public boolean success;
    public AssetAdminCheckStockListDto data;
    public String errorMessage;
}
