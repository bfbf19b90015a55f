/*
 * Turns detail callbacks into view calls: shows a loading message on start, then hides it before
 * passing the property list or the error text to the view.
 */
package com.belvovio.smart_logistics.asset_manage.asset_info_detail.ui;

import com.belvovio.smart_logistics.asset_manage.asset_info_detail.gateway.dto.ExtPropListDto;
import com.belvovio.smart_logistics.asset_manage.asset_info_detail.interactor.GetAssetInfoDetailOutputPort;

import java.util.List;

public class GetAssetInfoDetailPresenter implements GetAssetInfoDetailOutputPort {
    private GetAssetInfoDetailView view;

    public GetAssetInfoDetailPresenter(GetAssetInfoDetailView view) {
        this.view = view;
    }

    @Override
    public void startRequesting() {
        view.showLoading("正在获取详情");
    }

    @Override
    public void succeed(List<ExtPropListDto> infoExtList) {
        // Loading is hidden before the result is shown on both outcomes, so the view leaves its
        // loading state whenever a result arrives.
        view.hideLoading();
        view.getAssetDetailSucceed(infoExtList);
    }

    @Override
    public void failed(String errorMessage) {
        view.hideLoading();
        view.showErrorMessage(errorMessage);
    }

}
