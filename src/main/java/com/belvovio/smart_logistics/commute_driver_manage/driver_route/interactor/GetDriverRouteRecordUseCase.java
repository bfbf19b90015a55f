/*
 * Runs the record-list fetch off the caller's thread and reports to an output port. An accepted
 * call hands startRequesting to the response executor and submits the gateway call to the task
 * executor. The worker then posts succeed or failed back through the response executor, so the
 * port's callbacks run on that executor's thread. The volatile isWorking flag drops calls made
 * while a fetch is in flight.
 */
package com.belvovio.smart_logistics.commute_driver_manage.driver_route.interactor;

import com.belvovio.smart_logistics.commute_driver_manage.driver_route.gateway.GetDriverRouteRecordGateway;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class GetDriverRouteRecordUseCase {
    /**
     * Cleared by the worker once a result or error has been posted.
     */
    private volatile boolean isWorking = false;
    private GetDriverRouteRecordOutputPort outputPort = null;
    private GetDriverRouteRecordGateway gateway = null;
    private ExecutorService taskExecutor = null;
    private Executor responseHandler = null;

    public GetDriverRouteRecordUseCase(GetDriverRouteRecordGateway gateway, ExecutorService taskExecutor, Executor responseHandler, GetDriverRouteRecordOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        this.taskExecutor = taskExecutor;
        this.responseHandler = responseHandler;
    }

    public void  getDriverRouteRecordList(GetDriverRouteRecordRequest req) {
        // A call made while a fetch is running is dropped: no callback fires and its request is
        // lost.
        if(isWorking){
            return ;
        }
        isWorking = true;

        responseHandler.execute(() -> {
            outputPort.startRequesting();
        });
        taskExecutor.submit(() -> {
            try {
                GetDriverRouteRecordResponse r = gateway.getDriverRouteRecordList(req);
                // The posted lambdas capture r and read it on the response executor after the
                // worker may have moved on.
                if(r.success){
                    responseHandler.execute(() -> {
                        outputPort.succeed(r.data);
                    });
                } else {
                    responseHandler.execute(() -> {
                        outputPort.failed(r.errorMessage);
                    });
                }
                isWorking = false;
            } catch (Exception ex) {
                responseHandler.execute(() -> {
                    outputPort.failed(ex.getMessage());
                });
                isWorking = false;
            }
        });
    }
}
