/*
 * Contract the pay use case calls to pay an order by its id; HttpOrderPayGateway implements it
 * over HTTP.
 */
package com.belvovio.smart_logistics.washing_user.washing_user_reserve.order_pay.gateway;

import com.belvovio.smart_logistics.washing_user.washing_user_reserve.order_pay.interactor.OrderPayResponse;

public interface OrderPayGateway {
    OrderPayResponse orderPay(String orderId);
}
