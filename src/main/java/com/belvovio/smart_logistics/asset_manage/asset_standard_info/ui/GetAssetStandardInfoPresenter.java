/*
 * Adapts the use case's callbacks to the view. It shows a fixed loading message when a request
 * starts, then hides it before passing on either the asset list or the error text.
 */
package com.belvovio.smart_logistics.asset_manage.asset_standard_info.ui;

import com.belvovio.smart_logistics.asset_manage.asset_standard_info.gateway.dto.AssetStandardInfoDto;
import com.belvovio.smart_logistics.asset_manage.asset_standard_info.interactor.GetAssetStandardInfoOutputPort;

import java.util.List;

public class GetAssetStandardInfoPresenter implements GetAssetStandardInfoOutputPort {
    private GetAssetStandardInfoView view;

    public GetAssetStandardInfoPresenter(GetAssetStandardInfoView view) {
        this.view = view;
    }

    @Override
    public void startRequesting() {
        view.showLoading("正在获取资产信息");
    }

    @Override
    public void succeed(List<AssetStandardInfoDto> infoExtList) {
        view.hideLoading();
        view.getAssetStandardInfoSucceed(infoExtList);
    }

    @Override
    public void failed(String errorMsg) {
        // Loading is hidden first in both outcomes, so the view never keeps its loading state
        // after a result.
        view.hideLoading();
        view.showErrorMessage(errorMsg);
    }
}
