/*
 * Relays the add-asset use case's progress to its view. A request start shows a loading message,
 * and both success and failure hide the loading state before reporting the outcome.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_instorage.add.ui;

import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_instorage.add.interactor.AddAssetOutputPort;

public class AddAssetPresenter implements AddAssetOutputPort {

    private AddAssetView view;

    public AddAssetPresenter(AddAssetView view) {
        this.view = view;
    }

    @Override
    public void startRequesting() {
        view.showLoading("正在新增入库");
    }

    @Override
    public void succeed() {
        view.hideLoading();
        view.addAssetSucceed();
    }

    @Override
    public void failed(String message) {
        // The message passes through unchanged and is shown after the loading state is cleared.
        view.hideLoading();
        view.showErrorMessage(message);
    }
}
