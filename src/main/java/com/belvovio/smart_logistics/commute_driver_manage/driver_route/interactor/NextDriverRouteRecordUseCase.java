/*
 * Posts the next-station record off the calling thread. The gateway call runs on taskExecutor,
 * while startRequesting and the final succeed or failed go through responseHandler. The volatile
 * isWorking flag is set before any work is queued and cleared by the worker after the outcome is
 * posted, and calls made while it is set are dropped.
 */
package com.belvovio.smart_logistics.commute_driver_manage.driver_route.interactor;

import com.belvovio.smart_logistics.commute_driver_manage.driver_route.gateway.NextDriverRouteRecordGateway;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class NextDriverRouteRecordUseCase {
    /**
     * Written by both the caller and the worker thread; volatile keeps the cleared value visible
     * to the caller.
     */
    private volatile boolean isWorking = false;
    private NextDriverRouteRecordOutputPort outputPort = null;
    private NextDriverRouteRecordGateway gateway = null;
    private ExecutorService taskExecutor = null;
    private Executor responseHandler = null;

    public NextDriverRouteRecordUseCase(NextDriverRouteRecordGateway gateway, ExecutorService taskExecutor, Executor responseHandler, NextDriverRouteRecordOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        this.taskExecutor = taskExecutor;
        this.responseHandler = responseHandler;
    }

    public void nextDriverRouteRecord(NextDriverRouteRecordRequest req) {
        // A busy call is dropped, not queued; the caller gets no callback and has to call again
        // later.
        if (isWorking) {
            return;
        }
        isWorking = true;

        responseHandler.execute(() -> {
            outputPort.startRequesting();
        });
        taskExecutor.submit(() -> {
            try {
                // Runs synchronously on the worker; only success and errorMessage are read from
                // the response.
                NextDriverRouteRecordResponse r = gateway.nextDriverRouteRecord(req);
                if (r.success) {
                    responseHandler.execute(() -> {
                        outputPort.succeed();
                    });
                } else {
                    responseHandler.execute(() -> {
                        outputPort.failed(r.errorMessage);
                    });
                }
                // Cleared only after the result is handed to responseHandler, so a new call made
                // from inside succeed or failed can still find the flag set and be dropped.
                isWorking = false;
            } catch (Exception ex) {
                // Gateway exceptions become failed with the exception message, which may be null.
                responseHandler.execute(() -> {
                    outputPort.failed(ex.getMessage());
                });
                isWorking = false;
            }
        });
    }
}
