/*
 * Turns area-request events into view calls: startRequesting shows a loading message, while
 * succeed and failed each hide the loading first and then hand the area list or the error text to
 * the view given at construction.
 */
package com.belvovio.smart_logistics.get_area.ui;

import com.belvovio.smart_logistics.get_area.gateway.dto.AreaDto;
import com.belvovio.smart_logistics.get_area.interactor.GetAreasOutputPort;

import java.util.List;

public class GetAreasPresenter implements GetAreasOutputPort {

    private GetAreasView view;

    public GetAreasPresenter(GetAreasView view) {
        this.view = view;
    }

    @Override
    public void startRequesting() {
        view.showLoading("正在获取区域信息");
    }

    @Override
    public void succeed(List<AreaDto> areaDtoList) {
        view.hideLoading();
        view.getAreasSucceed(areaDtoList);
    }

    @Override
    public void failed(String errorMessage) {
        view.hideLoading();
        view.showErrorMessage(errorMessage);
    }
}
