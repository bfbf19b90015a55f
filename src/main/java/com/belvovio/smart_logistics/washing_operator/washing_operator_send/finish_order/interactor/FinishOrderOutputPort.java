/*
 * Receives the start, success and failure callbacks of a finish-order request.
 */
package com.belvovio.smart_logistics.washing_operator.washing_operator_send.finish_order.interactor;

public interface FinishOrderOutputPort {
    void startRequesting();

    void succeed();

    void failed(String errorMessage);
}
