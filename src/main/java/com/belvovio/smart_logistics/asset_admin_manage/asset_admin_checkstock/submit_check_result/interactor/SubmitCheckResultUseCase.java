/*
 * Runs a check-result submission on taskExecutor and reports it through the output port on
 * responseHandler. A volatile isWorking flag drops calls made while one is in flight, without any
 * callback. startRequesting is posted before the task is queued, and succeed or failed after the
 * gateway returns.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_checkstock.submit_check_result.interactor;

import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_checkstock.submit_check_result.gateway.SubmitCheckResultGateway;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class SubmitCheckResultUseCase {
    /**
     * Reset on both the normal and exception paths, so the use case accepts the next submit.
     */
    private volatile boolean isWorking = false;

    private SubmitCheckResultOutputPort outputPort;

    private SubmitCheckResultGateway gateway;

    private ExecutorService taskExecutor;

    private Executor responseHandler;

    public SubmitCheckResultUseCase(SubmitCheckResultGateway gateway, ExecutorService taskExecutor, Executor responseHandler, SubmitCheckResultOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        this.taskExecutor = taskExecutor;
        this.responseHandler = responseHandler;
    }

    public void submit(String recordId,String autoTransIn,String autoAlter,String autoClean) {
        if (isWorking) {
            return;
        }
        isWorking = true;
        responseHandler.execute(() -> outputPort.startRequesting());
        this.taskExecutor.submit(() -> {
            try {
                SubmitCheckResultResponse response = gateway.submit(recordId, autoTransIn, autoAlter, autoClean);
                if (response.success) {
                    responseHandler.execute(() -> outputPort.succeed());
                } else {
                    responseHandler.execute(() -> outputPort.failed(response.errorMessage));
                }
                isWorking = false;
            } catch (Exception e) {
                // Exceptions, including a null gateway response, are reported as failed with the
                // exception message, which may be null.
                responseHandler.execute(() -> outputPort.failed(e.getMessage()));
                isWorking = false;
            }
        });
    }
}
