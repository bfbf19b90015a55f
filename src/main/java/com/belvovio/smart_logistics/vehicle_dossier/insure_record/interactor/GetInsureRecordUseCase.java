/*
 * Loads one page of insurance records in the background: the blocking gateway call runs on the
 * task executor, and each result is posted to the response handler for the output port. A volatile
 * busy flag keeps one fetch in flight per instance. A request made meanwhile, such as a second
 * page scroll, is ignored rather than queued.
 */
package com.belvovio.smart_logistics.vehicle_dossier.insure_record.interactor;

import com.belvovio.smart_logistics.vehicle_dossier.insure_record.gateway.GetInsureRecordGateway;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class GetInsureRecordUseCase {
    private ExecutorService taskExecutor;
    private Executor responseHandler;
    private GetInsureRecordOutputPort outputPort;
    private GetInsureRecordGateway gateway;
    /**
     * Cleared only inside the worker task, after the outcome has been posted, whether the fetch
     * succeeded, failed or threw.
     */
    private volatile boolean isWorking = false;

    public GetInsureRecordUseCase(GetInsureRecordGateway gateway, ExecutorService taskExecutor,
                               Executor responseHandler,GetInsureRecordOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        this.taskExecutor = taskExecutor;
        this.responseHandler = responseHandler;
    }


    public void getInsureRecordList(GetInsureRecordRequest request) {
        if (isWorking) {
            return;
        }
        isWorking = true;
        // Posted first, so that a handler running tasks in order delivers it ahead of succeed or
        // failed.
        responseHandler.execute(() -> outputPort.startRequesting());

            taskExecutor.submit(() -> {
                try {
                    GetInsureRecordResponse response = gateway.getInsureRecordList(request);
                    if (response.success) {
                        // response.data may be null here even though success is true; see the HTTP
                        // gateway.
                        responseHandler.execute(() -> outputPort.succeed(response.data));
                    } else {
                        responseHandler.execute(() -> outputPort.failed(response.errorMessage));
                    }
                    isWorking = false;
                } catch (Exception e) {
                    // Any exception from the gateway or parsing is reported as a failure with its
                    // message, and the flag is reset so the next page can load.
                    responseHandler.execute(() -> outputPort.failed(e.getMessage()));
                    isWorking = false;
                }
            });
    }
}
