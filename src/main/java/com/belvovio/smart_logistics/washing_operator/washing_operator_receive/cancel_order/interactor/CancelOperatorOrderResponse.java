/*
 * Result the cancel gateway returns; errorMessage is read only when success is false.
 */
package com.belvovio.smart_logistics.washing_operator.washing_operator_receive.cancel_order.interactor;

public class CancelOperatorOrderResponse {
    public boolean success;
    public String errorMessage;
}
