/*
 * Result passed from gateway to use case; the HTTP gateway sets a non-null list on success and
 * errorMessage otherwise.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_borrow_and_return.interactor;

import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_borrow_and_return.gateway.dto.BorrowAndReturnDto;

import java.util.List;

public class GetBorrowAndReturnListResponse {

    public boolean success;
    public List<BorrowAndReturnDto> borrowAndReturnList;
    public String errorMessage;
}
