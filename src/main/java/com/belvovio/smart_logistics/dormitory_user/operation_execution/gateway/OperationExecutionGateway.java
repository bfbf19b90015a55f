/*
 * Boundary between OperationExecutionUseCase and the network. Each method takes one request type
 * and synchronously returns an OperationExecutionResponse, and HttpOperationExecutionGateway posts
 * each request to its own endpoint.
 */
package com.belvovio.smart_logistics.dormitory_user.operation_execution.gateway;

import com.belvovio.smart_logistics.dormitory_user.operation_execution.interactor.OperationExecutionExchangeRequest;
import com.belvovio.smart_logistics.dormitory_user.operation_execution.interactor.OperationExecutionRequest;
import com.belvovio.smart_logistics.dormitory_user.operation_execution.interactor.OperationExecutionResponse;

public interface OperationExecutionGateway {
    OperationExecutionResponse applyOperationExecution(OperationExecutionRequest request);
    OperationExecutionResponse applyExchangeOperationExecution(OperationExecutionExchangeRequest request);
}
