/*
 * Runs an insurance record add off the caller's thread: the gateway call goes to the task
 * executor, and each port callback is posted to the response handler. A volatile busy flag lets
 * one add run at a time per instance. Each accepted run posts startRequesting, then succeed or
 * failed, including when the gateway throws.
 */
package com.belvovio.smart_logistics.vehicle_dossier.insure_record.interactor;

import com.belvovio.smart_logistics.vehicle_dossier.insure_record.gateway.AddInsureRecordGateway;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class AddInsureRecordUseCase {
    private ExecutorService taskExecutor;
    private Executor responseHandler;
    private AddInsureRecordOutputPort outputPort;
    private AddInsureRecordGateway gateway;
    private volatile boolean isWorking = false;

    public AddInsureRecordUseCase(AddInsureRecordGateway gateway, ExecutorService taskExecutor,
                         Executor responseHandler,AddInsureRecordOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        this.taskExecutor = taskExecutor;
        this.responseHandler = responseHandler;
    }


    public void addInsureRecord(AddInsureRecordRequest request) {
        // A call made while an add is running is dropped, not queued, and gets no callbacks.
        if (isWorking) {
            return;
        }
        isWorking = true;
        // startRequesting is posted before the task is submitted, so a handler that runs tasks in
        // order shows it before the result.
        responseHandler.execute(() -> outputPort.startRequesting());

            taskExecutor.submit(() -> {
                try {
                    AddInsureRecordResponse response = gateway.addInsureRecord(request);
                    if (response.success) {
                        responseHandler.execute(() -> outputPort.succeed());
                    } else {
                        responseHandler.execute(() -> outputPort.failed(response.errorMessage));
                    }
                    isWorking = false;
                } catch (Exception e) {
                    // A thrown exception becomes a failure carrying its message, which may be
                    // null, and the busy flag is still cleared so later adds can start.
                    responseHandler.execute(() -> outputPort.failed(e.getMessage()));
                    isWorking = false;
                }
            });
    }
}
