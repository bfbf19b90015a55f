/*
 * Callbacks the use case posts through its response executor: startRequesting, then succeed or
 * failed.
 */
package com.belvovio.smart_logistics.dormitory_user.operation_execution.interactor;

public interface OperationExecutionOutputPort {
    void startRequesting();
    void succeed(int applyStatus);
    void failed(String message);
}
