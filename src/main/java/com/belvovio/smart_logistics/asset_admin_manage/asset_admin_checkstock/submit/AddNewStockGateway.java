/*
 * Declares the remote calls behind stock checks: create one, set a record's check status, and
 * change a record's checkers, each returning a ZysHttpResponse.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_checkstock.submit;

import com.melvenex.canteen.http.zys.ZysHttpResponse;

public interface AddNewStockGateway {
    ZysHttpResponse addNewStock(AddNewStockRequest request);
    ZysHttpResponse finishStock(String recordId, String checkStatus);
    ZysHttpResponse changeStockPartUserStock(String recordId, String checkUserIds, String checkUserNames);
}
