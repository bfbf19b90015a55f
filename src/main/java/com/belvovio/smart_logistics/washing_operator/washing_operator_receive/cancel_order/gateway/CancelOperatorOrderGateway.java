/*
 * Cancels an operator's laundry order by id with a refund reason, returning success or an error
 * message.
 */
package com.belvovio.smart_logistics.washing_operator.washing_operator_receive.cancel_order.gateway;

import com.belvovio.smart_logistics.washing_operator.washing_operator_receive.cancel_order.interactor.CancelOperatorOrderResponse;

public interface CancelOperatorOrderGateway {

    CancelOperatorOrderResponse cancelOperatorOrder(String orderId, String refundReason);
}
