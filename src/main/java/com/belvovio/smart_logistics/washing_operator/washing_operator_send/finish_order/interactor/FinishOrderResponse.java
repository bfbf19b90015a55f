/*
 * Outcome of a finish-order call: success flag and failure message.
 */
package com.belvovio.smart_logistics.washing_operator.washing_operator_send.finish_order.interactor;

public class FinishOrderResponse {
    public boolean success;
    public String errorMessage;
}
