/*
 * Runs an add request off the caller's thread and reports progress through
 * AddKeepRecordOutputPort. startRequesting is posted first, then the gateway call runs on
 * taskExecutor, and its outcome is posted back through responseHandler as succeed or failed. The
 * isWorking flag is shared between the caller and the worker task and allows one request in flight
 * per instance.
 */
package com.belvovio.smart_logistics.vehicle_dossier.keep_record.interactor;

import com.belvovio.smart_logistics.vehicle_dossier.keep_record.gateway.AddKeepRecordGateway;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class AddKeepRecordUseCase {

    private AddKeepRecordOutputPort outputPort;
    private AddKeepRecordGateway gateway;
    private ExecutorService taskExecutor;
    private Executor responseHandler;
    private volatile boolean isWorking = false;


    public AddKeepRecordUseCase(AddKeepRecordGateway gateway,
                                ExecutorService taskExecutor,
                                Executor responseHandler,
                                AddKeepRecordOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        this.taskExecutor = taskExecutor;
        this.responseHandler = responseHandler;
    }

    public void addKeepRecord(AddKeepRecordRequest request) {

        // A call made while a request is still running is dropped, not queued, and gets no
        // callback.
        if (isWorking) {
            return;
        }

        isWorking = true;

        // Posted before the task is submitted, so when responseHandler runs its tasks in order,
        // startRequesting comes before succeed or failed.
        responseHandler.execute(() -> outputPort.startRequesting());

        taskExecutor.submit(() -> {
            try {
                AddKeepRecordResponse response = gateway.addKeepRecord(request);
                if (response.success) {
                    responseHandler.execute(() -> outputPort.succeed());
                } else {
                    responseHandler.execute(() -> outputPort.failed(response.errorMessage));
                }

                // Cleared as soon as the result is posted, so a new call may start before the
                // output port has handled the previous result.
                isWorking = false;
            } catch (Exception e) {
                // Any exception from the gateway is reported as a failure; getMessage can be null.
                responseHandler.execute(() -> outputPort.failed(e.getMessage()));

                isWorking = false;
            }
        });
    }
}
