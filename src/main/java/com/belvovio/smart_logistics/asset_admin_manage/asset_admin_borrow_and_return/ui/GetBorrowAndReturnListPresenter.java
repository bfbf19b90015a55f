/*
 * Turns the list use case's callbacks into view calls. At the start it shows a loading message. On
 * success or failure it hides loading first, then passes the fetched list or the error message on
 * to the view.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_borrow_and_return.ui;

import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_borrow_and_return.gateway.dto.BorrowAndReturnDto;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_borrow_and_return.interactor.GetBorrowAndReturnListOutputPort;

import java.util.List;

public class GetBorrowAndReturnListPresenter implements GetBorrowAndReturnListOutputPort {

    /**
     * Single view target for every callback, fixed at construction.
     */
    private GetBorrowAndReturnListView view;

    public GetBorrowAndReturnListPresenter(GetBorrowAndReturnListView view) {
        this.view = view;
    }

    @Override
    public void startRequesting() {
        view.showLoading("正在获取列表信息");
    }

    @Override
    public void succeed(List<BorrowAndReturnDto> infoExtList) {
        // Loading is dismissed before the list is delivered, so the view's list handler runs with
        // the indicator already gone.
        view.hideLoading();
        view.getBorrowAndReturnListSucceed(infoExtList);
    }

    @Override
    public void failed(String message) {
        view.hideLoading();
        view.showErrorMessage(message);
    }
}
