/*
 * Runs one work-order list query at a time. The gateway call goes to taskExecutor, and every
 * outputPort callback is posted through responseHandler. A call made while isWorking is set
 * returns at once with no callback and is not queued. startRequesting is posted before the task is
 * submitted, and the task then posts succeed or failed.
 */
package com.belvovio.smart_logistics.repair_manage.repair_workorder.interactor;

import com.belvovio.smart_logistics.repair_manage.repair_workorder.gateway.GetRepairWorkOrderGateway;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class GetRepairWorkOrderUseCase {
    private ExecutorService taskExecutor;
    private Executor responseHandler;
    private GetRepairWorkOrderOutputPort outputPort;
    private GetRepairWorkOrderGateway gateway;
    /**
     * Volatile because it is set on the calling thread and cleared on a taskExecutor thread, so
     * the next call must see the cleared value.
     */
    private volatile boolean isWorking = false;

    public GetRepairWorkOrderUseCase(GetRepairWorkOrderGateway gateway, ExecutorService taskExecutor, Executor responseHandler, GetRepairWorkOrderOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        this.taskExecutor = taskExecutor;
        this.responseHandler = responseHandler;
    }

    public void getRepairWorkOrderList(GetRepairWorkOrderRequest getRepairWorkOrderRequest) {
        if (isWorking) {
            return;
        }
        isWorking = true;
        responseHandler.execute(() -> outputPort.startRequesting());
        taskExecutor.submit(() -> {
            try {
                GetRepairWorkOrderResponse getRepairWorkOrderResponse = gateway.getRepairWorkOrderList(getRepairWorkOrderRequest);
                // A response with success false is passed on as failed with the gateway's own
                // message, not as an exception.
                if (getRepairWorkOrderResponse.success) {
                    responseHandler.execute(() -> outputPort.succeed(getRepairWorkOrderResponse.data));
                } else {
                    responseHandler.execute(() -> outputPort.failed(getRepairWorkOrderResponse.errorMessage));
                }
                isWorking = false;
            } catch (Exception e) {
                responseHandler.execute(() -> outputPort.failed(e.getMessage()));
                isWorking = false;
            }
        });
    }
}
