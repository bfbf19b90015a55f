/*
 * Loads one page of stock check records; GetAssetAdminCheckStockUseCase calls it on its worker
 * executor.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_checkstock.gateway;

public interface GetAssetAdminCheckStockListGateway {
    GetAssetAdminCheckStockResponse getAssetAdminStock(AssetAdminCheckStockListRequest listRequest);
}
