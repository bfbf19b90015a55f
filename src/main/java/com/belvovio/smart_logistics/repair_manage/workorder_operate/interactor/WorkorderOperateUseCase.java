/*
 * Runs one workorder operation at a time. The request goes to the gateway on the task executor,
 * and every output-port callback is posted to the response executor. startRequesting is posted
 * before the background task is submitted, and then succeed or failed follows. A call made while
 * one is already running returns without queuing.
 */
package com.belvovio.smart_logistics.repair_manage.workorder_operate.interactor;

import com.belvovio.smart_logistics.repair_manage.workorder_operate.gateway.WorkorderOperateGateway;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class WorkorderOperateUseCase {

    private Executor responseHandler;
    private WorkorderOperateGateway gateway;
    private ExecutorService taskExecutor;
    private WorkorderOperateOutputPort outputPort;

    /**
     * The caller's thread sets this flag and the worker thread clears it; volatile makes the
     * worker's reset visible to the next call.
     */
    private volatile boolean isWorking = false;

    public WorkorderOperateUseCase(
            WorkorderOperateGateway gateway,
            ExecutorService taskExecutor,
            Executor responseHandler,
            WorkorderOperateOutputPort outputPort) {

        this.outputPort = outputPort;
        this.gateway = gateway;
        this.taskExecutor = taskExecutor;
        this.responseHandler = responseHandler;
    }

    public void workorderOperate(WorkorderOperateRequest request) {
        // A second call made while busy is dropped rather than queued, and its caller gets no
        // callback.
        if (isWorking) {
            return;
        }
        isWorking = true;

        responseHandler.execute(() -> {
            outputPort.startRequesting();
        });

        taskExecutor.submit(() -> {
            try {
                WorkorderOperateResponse response = gateway.workorderOperate(request);
                if (response.success) {
                    responseHandler.execute(() -> {
                        outputPort.succeed(request.operateType);
                    });
                } else {
                    responseHandler.execute(() -> {
                        outputPort.failed(response.errorMessage);
                    });
                }

                // This is cleared on the worker right after the result is posted, so a new call
                // may start before the previous result callback has run.
                isWorking = false;
            } catch (Exception exception) {
                responseHandler.execute(() -> {
                    outputPort.failed(exception.getMessage());
                });

                // Clearing the flag here too means a thrown gateway error does not leave the use
                // case stuck as busy.
                isWorking = false;
            }
        });
    }


}
