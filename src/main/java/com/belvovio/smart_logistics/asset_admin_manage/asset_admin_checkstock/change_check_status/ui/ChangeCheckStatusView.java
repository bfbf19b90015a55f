/*
 * Screen-side contract driven by ChangeCheckStatusPresenter, which calls hideLoading before either
 * outcome method.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_checkstock.change_check_status.ui;

public interface ChangeCheckStatusView {
    void showLoading(String message);
    void hideLoading();
    void changeStatusSucceed();
    void changeStatusFailed(String error);
}
