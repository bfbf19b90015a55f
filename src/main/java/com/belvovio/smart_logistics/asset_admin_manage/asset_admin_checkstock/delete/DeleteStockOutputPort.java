/*
 * Callbacks DeleteStockUseCase runs on its responseHandler: start first, then succeed or failed.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_checkstock.delete;

public interface DeleteStockOutputPort {
    void start();
    void succeed();
    void failed(String errorMessage);
}
