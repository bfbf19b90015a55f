/*
 * Screen operations the presenter drives: a loading indicator with a message, and save success or
 * failure.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_checkstock.save_check_result.ui;

public interface SaveCheckResultView {
    void showLoading(String message);

    void hideLoading();

    void saveResultSucceed();

    void saveResultFailed(String errorMessage);
}
