/*
 * Sends a transfer-in confirmation and returns the server's parsed response synchronously.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_allot.allot_confirm.confirm;

import com.melvenex.canteen.http.zys.ZysHttpResponse;

public interface AllotConfirmGateway {
    ZysHttpResponse allotConfirm(AllotConfirmRequest request);
}
