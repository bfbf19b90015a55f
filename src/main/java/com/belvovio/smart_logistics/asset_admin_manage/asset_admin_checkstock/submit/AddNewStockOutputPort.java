/*
 * Callbacks a stock-check use case fires: start first, then succeed or failed with a message.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_checkstock.submit;

public interface AddNewStockOutputPort {
    void start();
    void succeed();
    void failed(String errorMessage);
}
