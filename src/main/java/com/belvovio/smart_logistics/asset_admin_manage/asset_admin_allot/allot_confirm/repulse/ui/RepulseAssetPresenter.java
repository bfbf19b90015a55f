/*
 * Turns repulse use-case callbacks into view actions. On start it shows a loading indicator with a
 * fixed message, and on either outcome it hides the loading before showing the success or the
 * failure.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_allot.allot_confirm.repulse.ui;

import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_allot.allot_confirm.repulse.interactor.RepulseAssetOutputPort;

public class RepulseAssetPresenter implements RepulseAssetOutputPort {
    private RepulseAssetView view;

    public RepulseAssetPresenter(RepulseAssetView view) {
        this.view = view;
    }

    @Override
    public void startRequesting() {
        view.showLoading("正在操作");
    }

    @Override
    public void succeed() {
        view.hideLoading();
        view.repulseAssetSucceed();
    }

    @Override
    public void failed(String message) {
        view.hideLoading();
        view.repulseFailed(message);
    }
}
