/*
 * Screen callbacks driven by the list presenter: show and hide a loading indicator, then deliver
 * the fetched records or an error message.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_borrow_and_return.ui;

import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_borrow_and_return.gateway.dto.BorrowAndReturnDto;

import java.util.List;

public interface GetBorrowAndReturnListView {
    void showLoading(String message);
    void hideLoading();
    void getBorrowAndReturnListSucceed(List<BorrowAndReturnDto> infoExtList);
    void showErrorMessage(String message);
}
