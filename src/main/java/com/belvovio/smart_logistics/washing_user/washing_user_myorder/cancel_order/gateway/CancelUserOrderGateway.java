/*
 * Cancels one order by id and reports the outcome as a CancelUserOrderResponse;
 * HttpCancelUserOrderGateway implements it over HTTP.
 */
package com.belvovio.smart_logistics.washing_user.washing_user_myorder.cancel_order.gateway;

import com.belvovio.smart_logistics.washing_user.washing_user_myorder.cancel_order.interactor.CancelUserOrderResponse;

/**
 * 取消订单
 */
public interface CancelUserOrderGateway {
    CancelUserOrderResponse cancelUserOrder(String orderId);
}
