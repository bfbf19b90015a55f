/*
 * Runs one appraisal submission at a time. It posts startRequesting to the response executor, runs
 * the gateway call on the task executor, and posts succeed or failed back through the response
 * executor, so every output port call runs on the response executor and not on the worker. A
 * volatile busy flag is set before the work starts and cleared after the result is posted, and
 * calls that arrive while it is set are dropped.
 */
package com.belvovio.smart_logistics.repair_manage.repair_service_appraise.interactor;

import com.belvovio.smart_logistics.repair_manage.repair_service_appraise.gateway.ServiceAppraiseGateway;
import com.belvovio.smart_logistics.util.CommonUtil;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class ServiceAppraiseUseCase {

    private ServiceAppraiseOutputPort outputPort;
    private ServiceAppraiseGateway gateway;
    private ExecutorService taskExecutor;
    private Executor responseHandler;
    /**
     * volatile so that the reset done on the worker thread is seen by the thread that next calls
     * serviceAppraise.
     */
    private volatile boolean isWorking = false;

    public ServiceAppraiseUseCase(ServiceAppraiseGateway gateway, ExecutorService taskExecutor, Executor responseHandler, ServiceAppraiseOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        this.taskExecutor = taskExecutor;
        this.responseHandler = responseHandler;
    }

    public void serviceAppraise(ServiceAppraiseRequest request) {
        // A call made while a request is pending returns here without any callback, so the screen
        // does not open a second loading dialog.
        if (isWorking) {
            return;
        }
        isWorking = true;
        responseHandler.execute(() -> {
            outputPort.startRequesting();
        });
        taskExecutor.submit( () -> {
            try {
                ServiceAppraiseResponse response = gateway.serviceAppraise(request);
                if (response.success) {
                    responseHandler.execute(() -> {
                        outputPort.succeed();
                    });
                } else {
                    responseHandler.execute(() -> {
                        outputPort.failed(CommonUtil.handleNullErrMsg(response.errorMessage));
                    });
                }
                isWorking = false;
            } catch (Exception e) {
                responseHandler.execute(() -> {
                    outputPort.failed(e.getMessage());
                });
                isWorking = false;
            }
        });
    }

}
