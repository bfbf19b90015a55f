/*
 * Contract for fetching a page of orders; the request carries optional filters and paging, and the
 * response carries success, the page or an error.
 */
package com.belvovio.smart_logistics.washing_user.washing_user_myorder.get_order_list.gateway;

import com.belvovio.smart_logistics.washing_user.washing_user_myorder.get_order_list.interactor.GetUserOrderListRequest;
import com.belvovio.smart_logistics.washing_user.washing_user_myorder.get_order_list.interactor.GetUserOrderListResponse;

public interface GetUserOrderListGateway {

    GetUserOrderListResponse getUserOrderList(GetUserOrderListRequest request);

}
