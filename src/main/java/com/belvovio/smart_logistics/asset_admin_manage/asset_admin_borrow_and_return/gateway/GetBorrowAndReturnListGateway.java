/*
 * Fetches borrow and return records for a time range, user name, area name and status code as one
 * response object.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_borrow_and_return.gateway;

import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_borrow_and_return.interactor.GetBorrowAndReturnListResponse;

public interface GetBorrowAndReturnListGateway {

    GetBorrowAndReturnListResponse getBorrowAndReturnList(String startTime,String endTime,String userName,String areaName,int borrowStatus);

}
