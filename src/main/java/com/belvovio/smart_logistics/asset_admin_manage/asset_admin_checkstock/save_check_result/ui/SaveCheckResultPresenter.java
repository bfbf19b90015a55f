/*
 * Turns use-case callbacks into view calls: a loading indicator with a fixed message appears when
 * a request starts and is hidden before either success or the failure message is shown.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_checkstock.save_check_result.ui;

import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_checkstock.save_check_result.interactor.SaveCheckResultOutputPort;

public class SaveCheckResultPresenter implements SaveCheckResultOutputPort {

    private SaveCheckResultView view;

    public SaveCheckResultPresenter(SaveCheckResultView view) {
        this.view = view;
    }

    @Override
    public void startRequesting() {
        view.showLoading("正在操作");
    }

    @Override
    public void succeed() {
        // Hidden first in both outcomes, so the view handles the result with no loading indicator
        // left on screen.
        view.hideLoading();
        view.saveResultSucceed();
    }

    @Override
    public void failed(String errorMessage) {
        view.hideLoading();
        view.saveResultFailed(errorMessage);
    }
}
