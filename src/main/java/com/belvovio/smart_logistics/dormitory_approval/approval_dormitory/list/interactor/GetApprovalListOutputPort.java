/*
 * Callbacks that GetApprovalListUseCase invokes on its response executor: startRequesting before
 * each request, then a list, detail, success or failure result; reloadPage is declared but not
 * called there.
 */
package com.belvovio.smart_logistics.dormitory_approval.approval_dormitory.list.interactor;

import com.belvovio.smart_logistics.dormitory_user.get_user_apply.gateway.dto.UserApply;

import java.util.List;

public interface GetApprovalListOutputPort {
    void reloadPage(int numberOfItems);
    /**
     * pageNumberBeforeIncrement is the page index that was requested, read before the use case
     * advances its Page.
     */
    void orderListFetched(List<UserApply> apply, int pageNumberBeforeIncrement);
    void orderDetailFetched(UserApply apply);
    void startRequesting();
    void operationSuccess();
    void operationFail(String errorMessage);
    void orderFetchFailed(String errorMessage, int pageNumberBeforeIncrement);
}
