/*
 * Contract for requesting a refund of one order by id; the result reports success or an error.
 */
package com.belvovio.smart_logistics.washing_user.washing_user_myorder.refund_order.gateway;

import com.belvovio.smart_logistics.washing_user.washing_user_myorder.refund_order.interactor.RefundUserOrderResponse;

public interface RefundUserOrderGateway {

    RefundUserOrderResponse refundUserOrder(String orderId);

}
