/*
 * Runs the last-station post on the task executor and reports through
 * LastDriverRouteRecordOutputPort on the response executor. Each accepted call hands
 * startRequesting to the response executor before the work is submitted. The worker then posts
 * succeed or failed and clears isWorking. Calls that arrive while isWorking is true return at
 * once, with no callbacks.
 */
package com.belvovio.smart_logistics.commute_driver_manage.driver_route.interactor;

import com.belvovio.smart_logistics.commute_driver_manage.driver_route.gateway.LastDriverRouteRecordGateway;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class LastDriverRouteRecordUseCase {
    /**
     * Shared between the calling thread and the worker; volatile makes the worker's reset visible
     * to the next call.
     */
    private volatile boolean isWorking = false;
    private LastDriverRouteRecordOutputPort outputPort = null;
    private LastDriverRouteRecordGateway gateway = null;
    private ExecutorService taskExecutor = null;
    private Executor responseHandler = null;

    public LastDriverRouteRecordUseCase(LastDriverRouteRecordGateway gateway, ExecutorService taskExecutor, Executor responseHandler, LastDriverRouteRecordOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        this.taskExecutor = taskExecutor;
        this.responseHandler = responseHandler;
    }

    public void lastDriverRouteRecord(LastDriverRouteRecordRequest req) {
        if (isWorking) {
            return;
        }
        isWorking = true;

        responseHandler.execute(() -> {
            outputPort.startRequesting();
        });
        taskExecutor.submit(() -> {
            try {
                // The gateway call holds this worker thread for the whole HTTP round trip.
                LastDriverRouteRecordResponse r = gateway.lastDriverRouteRecord(req);
                if (r.success) {
                    responseHandler.execute(() -> {
                        outputPort.succeed();
                    });
                } else {
                    responseHandler.execute(() -> {
                        outputPort.failed(r.errorMessage);
                    });
                }
                isWorking = false;
            } catch (Exception ex) {
                // Exceptions from the gateway end as failed with their message, which may be null.
                responseHandler.execute(() -> {
                    outputPort.failed(ex.getMessage());
                });
                // Reset on this path as well, so a thrown request does not block later ones.
                isWorking = false;
            }
        });
    }
}
