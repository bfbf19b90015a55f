/*
 * Callbacks GetAssetAdminCheckStockUseCase runs on its responseHandler: startRequesting first,
 * then succeed with the whole response or failed with a message.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_checkstock.gateway;

public interface GetAssetAdminCheckStockOutputPort {
    void startRequesting();
    void succeed(GetAssetAdminCheckStockResponse response);
    void failed(String errorMessage);
}
