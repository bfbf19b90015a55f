/*
 * Submits a new transfer order and returns the parsed server reply.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_allot.submit;

import com.melvenex.canteen.http.zys.ZysHttpResponse;

public interface AddNewAllotOrderGateway {

  ZysHttpResponse addNewAllotOrder(AddNewAllotOrderRequest requestModel);

}
