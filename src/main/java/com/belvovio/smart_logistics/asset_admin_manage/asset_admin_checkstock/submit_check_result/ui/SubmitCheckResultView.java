/*
 * Callbacks the presenter drives: loading shown and hidden, then submit success or a failure
 * message.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_checkstock.submit_check_result.ui;

public interface SubmitCheckResultView {

    void showLoading(String msg);

    void hideLoading();

    void submitCheckResultSucceed();

    void submitCheckResultFailed(String failureMessage);
}
