/*
 * Result of one gateway call; errorMessage is set only when success is false.
 */
package com.belvovio.smart_logistics.dormitory_user.operation_execution.interactor;

public class OperationExecutionResponse {
    public boolean success;
    public String errorMessage;
}
