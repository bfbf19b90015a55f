/*
 * Runs one gateway call off the caller's thread and reports its progress through the output port.
 * First, startRequesting is posted to responseHandler. Next, the gateway call runs on
 * taskExecutor. Finally, succeed or failed is posted back to responseHandler. Both entry points
 * share one isWorking flag, so while either request is in flight, a further call to either method
 * returns without doing anything.
 */
package com.belvovio.smart_logistics.dormitory_user.operation_execution.interactor;

import com.belvovio.smart_logistics.dormitory_user.operation_execution.gateway.OperationExecutionGateway;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class OperationExecutionUseCase {
    private OperationExecutionOutputPort outputPort;
    private OperationExecutionGateway gateway;
    private ExecutorService taskExecutor;
    private Executor responseHandler;

    /**
     * The flag is shared by both entry points. It is volatile because it is set on the caller's
     * thread and cleared on a taskExecutor thread.
     */
    private volatile boolean isWorking = false;

    public OperationExecutionUseCase(
            OperationExecutionGateway gateway,
            ExecutorService taskExecutor,
            Executor responseHandler,
            OperationExecutionOutputPort outputPort
    ) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        this.taskExecutor = taskExecutor;
        this.responseHandler = responseHandler;
    }

    public void applyOperationExecution(final OperationExecutionRequest request) {
        // A call that arrives while a request is in flight is dropped and gets no callback at all.
        if (isWorking) {
            return;
        }
        isWorking = true;
        // startRequesting is posted before the task is submitted, so with a first-in, first-out
        // responseHandler it is delivered before the result callback.
        responseHandler.execute(()->{
            outputPort.startRequesting();
        });
        taskExecutor.submit(()->{
            try {
                OperationExecutionResponse response = gateway.applyOperationExecution(request);
                if (response.success) {
                    responseHandler.execute(()->{
                        // This reports the status the caller sent, not one read from the reply,
                        // since the gateway does not pass any payload on.
                        outputPort.succeed(request.hostelApplyStatus);
                    });
                } else {
                    responseHandler.execute(()->{
                        outputPort.failed(response.errorMessage);
                    });
                }
                isWorking = false;
            } catch (Exception e) {
                responseHandler.execute(()->{
                    outputPort.failed(e.getMessage());
                });
                isWorking = false;
            }
        });
    }

    /**
     * The flow matches applyOperationExecution, except that succeed receives
     * hostelApplyExchangeStatus from the request.
     */
    public void applyExchangeOperationExecution(final OperationExecutionExchangeRequest request) {
        if (isWorking) {
            return;
        }
        isWorking = true;
        responseHandler.execute(()->{
            outputPort.startRequesting();
        });
        taskExecutor.submit(()->{
            try {
                OperationExecutionResponse response = gateway.applyExchangeOperationExecution(request);
                if (response.success) {
                    responseHandler.execute(()->{
                        outputPort.succeed(request.hostelApplyExchangeStatus);
                    });
                } else {
                    responseHandler.execute(()->{
                        outputPort.failed(response.errorMessage);
                    });
                }
                isWorking = false;
            } catch (Exception e) {
                responseHandler.execute(()->{
                    outputPort.failed(e.getMessage());
                });
                isWorking = false;
            }
        });
    }
}
