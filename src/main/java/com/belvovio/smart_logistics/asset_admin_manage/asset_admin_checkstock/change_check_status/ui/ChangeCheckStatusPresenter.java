/*
 * Turns the three stages of a check-status change, reported through ChangeCheckStatusOutputPort,
 * into calls on ChangeCheckStatusView. The start stage shows a loading indicator, and both success
 * and failure hide it before reporting the outcome.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_checkstock.change_check_status.ui;

import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_checkstock.change_check_status.interactor.ChangeCheckStatusOutputPort;

public class ChangeCheckStatusPresenter implements ChangeCheckStatusOutputPort {

    private ChangeCheckStatusView view;

    public ChangeCheckStatusPresenter(ChangeCheckStatusView view) {
        this.view = view;
    }

    @Override
    public void startRequesting() {
        view.showLoading("正在操作");
    }

    @Override
    public void succeed() {
        view.hideLoading();
        view.changeStatusSucceed();
    }

    @Override
    public void failed(String errorMessage) {
        view.hideLoading();
        view.changeStatusFailed(errorMessage);
    }
}
