/*
 * Callbacks the cancel-order use case invokes on the UI executor: once at start, then succeed or
 * failed.
 */
package com.belvovio.smart_logistics.washing_operator.washing_operator_receive.cancel_order.interactor;

public interface CancelOperatorOrderOutputPort {

    void startRequesting();
    void succeed();
    void failed(String errorMessage);
}
