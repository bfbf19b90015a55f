/*
 * Callbacks the add-asset presenter drives for loading, success and error display.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_instorage.add.ui;

public interface AddAssetView {
    void addAssetSucceed();
    void showLoading(String message);
    void hideLoading();
    void showErrorMessage(String msg);
}
