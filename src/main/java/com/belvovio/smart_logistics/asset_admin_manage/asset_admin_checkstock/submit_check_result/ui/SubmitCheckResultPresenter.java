/*
 * Forwards the submit-check-result use case's request lifecycle to a view: a loading message when
 * it starts, then success or the failure message.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_checkstock.submit_check_result.ui;

import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_checkstock.submit_check_result.interactor.SubmitCheckResultOutputPort;

/**
 * 提交盘点单结果
 */
public class SubmitCheckResultPresenter implements SubmitCheckResultOutputPort {

    private SubmitCheckResultView view;

    public SubmitCheckResultPresenter(SubmitCheckResultView view) {
        this.view = view;
    }

    @Override
    public void startRequesting() {
        view.showLoading("正在操作");
    }

    @Override
    public void succeed() {
        // Loading is hidden first in both outcomes, so the result callbacks run with the indicator
        // already dismissed.
        view.hideLoading();
        view.submitCheckResultSucceed();
    }

    @Override
    public void failed(String failureMessage) {
        view.hideLoading();
        view.submitCheckResultFailed(failureMessage);
    }
}
