/*
 * Callbacks that ApplyConsumeUseCase delivers on the UI executor: request started, succeeded, or
 * failed.
 */
package com.belvovio.smart_logistics.consumable_receive.apply_consume.interactor;

public interface ApplyConsumeOutputPort {
    void startRequesting();
    void succeed();
    void failed(String message);
}
