/*
 * Adapts the asset standard info extend use case's callbacks to the view: it shows a loading
 * message when a request starts, and on either outcome hides the loading indicator before showing
 * the result list or the error message.
 */
package com.belvovio.smart_logistics.asset_manage.asset_standard_info_extend.ui;

import com.belvovio.smart_logistics.asset_manage.asset_standard_info_extend.gateway.dto.AssetStandardInfoExtendDto;
import com.belvovio.smart_logistics.asset_manage.asset_standard_info_extend.interactor.GetAssetStandardInfoExtendOutputPort;

import java.util.List;

public class GetAssetStandardInfoExtendPresenter implements GetAssetStandardInfoExtendOutputPort {
    private GetAssetStandardInfoExtendView view;
    public GetAssetStandardInfoExtendPresenter(GetAssetStandardInfoExtendView view)
    {
        this.view = view;
    }


    @Override
    public void startRequesting() {
        view.showLoading("正在获取资产信息");
    }

    /**
     * The loading indicator is hidden before the list is handed over, so the view's success
     * handler runs with loading already dismissed.
     */
    @Override
    public void succeed(List<AssetStandardInfoExtendDto> infoExtList) { view.hideLoading();view.getAssetStandardInfoExtendSucceed(infoExtList); }

    @Override
    public void failed(String message) {
        view.hideLoading();
        view.showErrorMessage(message);
    }
}
