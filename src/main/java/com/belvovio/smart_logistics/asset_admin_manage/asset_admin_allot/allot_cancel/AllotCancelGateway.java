/*
 * Contract for a cancel request that takes an allotment record id and returns the parsed server
 * response.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_allot.allot_cancel;

import com.melvenex.canteen.http.zys.ZysHttpResponse;

public interface AllotCancelGateway {

    ZysHttpResponse allotCancel(String recordId);
}
