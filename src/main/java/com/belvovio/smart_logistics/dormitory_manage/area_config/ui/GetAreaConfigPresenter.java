/*
 * Turns the fetch use case's output port callbacks into calls on a GetAreaConfigView, showing a
 * loading message when a request starts.
 */
package com.belvovio.smart_logistics.dormitory_manage.area_config.ui;

import com.belvovio.smart_logistics.dormitory_manage.area_config.dto.AreaConfigDtos;
import com.belvovio.smart_logistics.dormitory_manage.area_config.interactor.GetAreaConfigOutputPort;

public class GetAreaConfigPresenter implements GetAreaConfigOutputPort {
    private GetAreaConfigView view;
    public GetAreaConfigPresenter(GetAreaConfigView view){
        this.view=view;
    }
    @Override
    public void startRequesting() {
        view.showLoading("正在刷新数据");
    }

    @Override
    public void succeed(AreaConfigDtos modelDto) {
        // Loading is hidden before the result is passed on, and the failure path does the same.
        view.hideLoading();
        view.getAreaConfigSucceed(modelDto);
    }

    @Override
    public void failed(String message) {
        view.hideLoading();
        view.getAreaConfigFailed(message);
    }
}
