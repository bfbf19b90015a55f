/*
 * Callbacks the use case posts on its response executor: startRequesting before the fetch, then
 * succeed with the list or failed with a message.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_borrow_and_return.interactor;

import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_borrow_and_return.gateway.dto.BorrowAndReturnDto;

import java.util.List;

public interface GetBorrowAndReturnListOutputPort {

    void startRequesting();

    void succeed(List<BorrowAndReturnDto> standardInfoList);

    void failed(String errorMessage);
}
