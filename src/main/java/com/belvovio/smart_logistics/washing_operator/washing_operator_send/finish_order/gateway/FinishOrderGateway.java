/*
 * Marks an order finished and returns the outcome directly; FinishOrderUseCase calls it on its
 * task executor.
 */
package com.belvovio.smart_logistics.washing_operator.washing_operator_send.finish_order.gateway;

import com.belvovio.smart_logistics.washing_operator.washing_operator_send.finish_order.interactor.FinishOrderResponse;

public interface FinishOrderGateway {
    FinishOrderResponse finishOrder(String orderId);
}
