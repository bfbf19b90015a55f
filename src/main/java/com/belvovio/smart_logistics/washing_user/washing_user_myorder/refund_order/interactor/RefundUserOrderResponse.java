/*
 * Result of one refund gateway call; the use case reads success first and uses errorMessage only
 * when success is false.
 */
package com.belvovio.smart_logistics.washing_user.washing_user_myorder.refund_order.interactor;

public class RefundUserOrderResponse {
    public boolean success;
    public String errorMessage;
}
