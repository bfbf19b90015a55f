/*
 * The calls the presenter makes on its screen: show and hide a loading view, report an approve or
 * reject result, replace or append list pages, show one application's detail, and show failure
 * messages.
 */
package com.belvovio.smart_logistics.dormitory_approval.approval_dormitory.list.ui.part;

import com.belvovio.smart_logistics.dormitory_user.get_user_apply.gateway.dto.UserApply;

import java.util.List;

public interface GetApprovalListView {
    void showLoadingView(String hint);

    void hideLoadingView();

    void operationSuccess();

    void operationFail(String errMsg);


    void showOrderList(List<UserApply> orderViewModels);

    void showOrderDetail(UserApply orderViewModel);

    void appendOrderList(List<UserApply> orderViewModels);

    void showFailedMessageInList(String errMsg);

    void showFailedMessage(String errMsg);

}
