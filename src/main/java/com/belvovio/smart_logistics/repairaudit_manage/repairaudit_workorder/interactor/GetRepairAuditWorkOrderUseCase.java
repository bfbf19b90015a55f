/*
 * Runs one work-order fetch at a time off the calling thread and reports back through the output
 * port on the UI executor. A call posts startRequesting, then submits the gateway call to the
 * network executor. The outcome is posted as succeed or failed, and any exception thrown by the
 * gateway becomes failed with its message. The volatile flag is the only state shared between
 * caller and worker.
 */
package com.belvovio.smart_logistics.repairaudit_manage.repairaudit_workorder.interactor;

import com.belvovio.smart_logistics.repairaudit_manage.repairaudit_workorder.gateway.GetRepairAuditWorkOrderGateway;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class GetRepairAuditWorkOrderUseCase {

    private GetRepairAuditWorkOrderGateway gateway;
    private ExecutorService taskExecutor;
    private Executor responseHandler;
    private GetRepairAuditWorkOrderOutputPort outputPort;
    /**
     * Set before work is queued, and cleared on the worker only after the outcome callback has
     * been posted.
     */
    private volatile boolean isWorking = false;

    public GetRepairAuditWorkOrderUseCase(GetRepairAuditWorkOrderGateway gateway, ExecutorService executor,
                                          Executor uiExecutor, GetRepairAuditWorkOrderOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        this.taskExecutor = executor;
        this.responseHandler = uiExecutor;
    }

    public void getRepairWorkOrderList(GetRepairAuditWorkOrderRequest request) {
        // A call made while a fetch is running is dropped with no callback at all.
        if (isWorking) {
            return;
        }
        isWorking = true;
        responseHandler.execute(() -> {
            outputPort.startRequesting();
        });
        taskExecutor.submit(() -> {
            GetRepairAuditWorkOrderResponse response;
            try {
                response = gateway.getRepairWorkOrderList(request);
                if (response.success) {
                    responseHandler.execute(() -> {
                        outputPort.succeed(response.data);
                    });
                } else {
                    responseHandler.execute(() -> {
                        outputPort.failed(response.errorMessage);
                    });
                }
                isWorking = false;
            } catch (Exception exception) {
                responseHandler.execute(() -> {
                    outputPort.failed(exception.getMessage());
                });
                isWorking = false;
            }
        });
    }
}
