/*
 * Turns the use case's output-port callbacks into GetApprovalListView calls, hiding the loading
 * view before it forwards each result or failure. It also keeps indentList, a running copy of the
 * list pages received. Page 1 replaces that copy, later pages append to it, and reloadPage trims
 * it back.
 */
package com.belvovio.smart_logistics.dormitory_approval.approval_dormitory.list.ui.part;

import com.belvovio.smart_logistics.dormitory_approval.approval_dormitory.list.interactor.GetApprovalListOutputPort;
import com.belvovio.smart_logistics.dormitory_user.get_user_apply.gateway.dto.UserApply;

import java.util.ArrayList;
import java.util.List;

public class GetApprovalListPresenter implements GetApprovalListOutputPort {


    private GetApprovalListView view;
    /**
     * Items gathered across pages; only the list callbacks and reloadPage's trimming use it.
     */
    private List<UserApply> indentList = new ArrayList<>();


    public GetApprovalListPresenter(GetApprovalListView view) {
        this.view = view;
    }

    @Override
    public void startRequesting() {
        view.showLoadingView("正在获取数据");
    }

    @Override
    public void operationSuccess() {

        view.hideLoadingView();
        view.operationSuccess();
    }

    @Override
    public void operationFail(String errmsg) {
        view.hideLoadingView();
        view.operationFail(errmsg);
    }



    @Override
    public void orderListFetched(List<UserApply> orderViewModels, int currentPage) {
        view.hideLoadingView();
        // Page 1 replaces both the view's list and the local copy; any other page number appends
        // to both.
        if (currentPage == 1) {
            view.showOrderList(orderViewModels);
            indentList.clear();
            indentList.addAll(orderViewModels);
        } else {
            view.appendOrderList(orderViewModels);
            indentList.addAll(orderViewModels);
        }


    }

    @Override
    public void orderDetailFetched(UserApply orderViewModel) {
        view.hideLoadingView();
        view.showOrderDetail(orderViewModel);
    }

    @Override
    public void orderFetchFailed(String errMsg, int currentPage) {
        view.hideLoadingView();
        view.showFailedMessage(errMsg);
    }

    @Override
    public void reloadPage(int currentPage) {
        // Keeps only the items before the given page at 10 per page: currentPage 3 keeps indices 0
        // to 19 and removes the rest from the end, while page 1 empties the list.
        for (int i = indentList.size() - 1; i >= (currentPage - 1) * 10; i--) {
            indentList.remove(i);
        }
        view.hideLoadingView();
    }


}
