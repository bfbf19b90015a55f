/*
 * Runs change-status and delete requests away from the calling thread. Each call posts
 * startRequesting through responseHandler, then runs the gateway on taskExecutor. It then posts
 * either succeed or failed back through responseHandler. One volatile isWorking flag is shared by
 * both operations, so any call made while a request is still running is dropped.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_checkstock.change_check_status.interactor;

import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_checkstock.change_check_status.gateway.ChangeCheckStatusGateway;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class ChangeCheckStatusUseCase {

    private ChangeCheckStatusOutputPort outputPort;
    private ChangeCheckStatusGateway gateway;
    /**
     * Set before the background task is submitted and cleared inside it after the outcome is
     * posted, on both the success and the exception path.
     */
    private volatile boolean isWorking = false;

    private ExecutorService taskExecutor;
    private Executor responseHandler;

    public ChangeCheckStatusUseCase(ChangeCheckStatusGateway gateway, ExecutorService taskExecutor, Executor responseHandler, ChangeCheckStatusOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        this.taskExecutor = taskExecutor;
        this.responseHandler = responseHandler;
    }

    public void changeStatus(String recordId, String resultIds, String checkStatus) {
        // A busy call returns with no callback at all; for example, calling delete while
        // changeStatus runs does nothing.
        if (isWorking) {
            return;
        }
        isWorking = true;
        // startRequesting is queued before the task is submitted, so on an in-order
        // responseHandler it arrives before succeed or failed.
        responseHandler.execute(() -> outputPort.startRequesting());
        taskExecutor.submit(() -> {
            try {
                ChangeCheckStatusResponse response = gateway.changeStatus(recordId, resultIds, checkStatus);
                if (response.success) {
                    responseHandler.execute(() -> outputPort.succeed());
                } else {
                    responseHandler.execute(() -> {
                        // The message comes straight from the gateway response and may be null.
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

    /**
     * Works like changeStatus but calls gateway.delete, and it shares the same busy flag.
     */
    public void delete(String recordId, String resultIds) {
        if (isWorking) {
            return;
        }
        isWorking = true;
        responseHandler.execute(() -> outputPort.startRequesting());
        taskExecutor.submit(() -> {
            try {
                ChangeCheckStatusResponse response = gateway.delete(recordId, resultIds);
                if (response.success) {
                    responseHandler.execute(() -> outputPort.succeed());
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
