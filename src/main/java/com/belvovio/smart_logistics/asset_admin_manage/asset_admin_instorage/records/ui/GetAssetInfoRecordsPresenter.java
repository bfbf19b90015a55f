/*
 * Turns use case callbacks into view calls: a loading message when the request starts, then
 * hideLoading followed by either the record list or the error text.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_instorage.records.ui;

import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_instorage.records.gateway.dto.AssetInfoRecordDto;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_instorage.records.interactor.GetAssetInfoRecordsOutputPort;

import java.util.List;

public class GetAssetInfoRecordsPresenter implements GetAssetInfoRecordsOutputPort {

    private GetAssetInfoRecordsView view;

    public GetAssetInfoRecordsPresenter(GetAssetInfoRecordsView v) {
        view = v;
    }

    @Override
    public void startRequesting() {
        view.showLoading("正在获取记录");
    }

    @Override
    public void succeed(List<AssetInfoRecordDto> infoExtList) {
        // Both outcomes hide the loading indicator first, so the indicator shown in
        // startRequesting closes whichever way the request ends.
        view.hideLoading();
        view.getAssetRecordsSucceed(infoExtList);
    }

    @Override
    public void failed(String message) {
        view.hideLoading();
        view.showErrorMessage(message);
    }
}
