/*
 * Contract for fetching one order's detail by its id, returning success, the order or an error
 * message.
 */
package com.belvovio.smart_logistics.washing_user.washing_user_myorder.get_order_detail.gateway;

import com.belvovio.smart_logistics.washing_user.washing_user_myorder.get_order_detail.interactor.GetUserOrderDetailResponse;

public interface GetUserOrderDetailGateway {

    GetUserOrderDetailResponse getUserOrderDetail(String orderId);

}
