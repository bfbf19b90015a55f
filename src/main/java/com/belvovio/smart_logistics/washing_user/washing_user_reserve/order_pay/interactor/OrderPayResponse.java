/*
 * Result of one pay call; the gateway sets errorMessage only when success is false.
 */
package com.belvovio.smart_logistics.washing_user.washing_user_reserve.order_pay.interactor;

public class OrderPayResponse {
    public boolean success;
    public String errorMessage;
}
