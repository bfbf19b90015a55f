/*
 * Result of a cancel call; the error message is set only on failure.
 */
package com.belvovio.smart_logistics.washing_user.washing_user_myorder.cancel_order.interactor;

/**
 * 取消订单
 */
public class CancelUserOrderResponse {
    public boolean success;
    public String errorMessage;
}
