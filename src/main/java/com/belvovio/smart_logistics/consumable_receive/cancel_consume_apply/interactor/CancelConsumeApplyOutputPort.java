/*
 * Callbacks the cancel use case delivers on the UI executor.
 */
package com.belvovio.smart_logistics.consumable_receive.cancel_consume_apply.interactor;

public interface CancelConsumeApplyOutputPort {
    void startRequesting();
    void succeed();
    void failed(String message);
}
