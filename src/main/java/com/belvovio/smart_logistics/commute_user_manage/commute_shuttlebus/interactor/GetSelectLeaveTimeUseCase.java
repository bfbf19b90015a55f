/*
 * Fetches leave-time entries for a request on the task executor and delivers them through the
 * output port, with every port callback run on the response executor. startRequesting is posted
 * before the task is submitted, and succeed or failed is posted once the gateway returns or throws
 * an Exception. The volatile isWorking flag drops calls made while a fetch is running.
 */
package com.belvovio.smart_logistics.commute_user_manage.commute_shuttlebus.interactor;

import com.belvovio.smart_logistics.commute_user_manage.commute_shuttlebus.gateway.GetSelectLeaveTimeGateway;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class GetSelectLeaveTimeUseCase {

    private GetSelectLeaveTimeOutputPort outputPort;
    private GetSelectLeaveTimeGateway gateway;
    private Executor responseHandler;
    private ExecutorService taskExecutor;
    private volatile boolean isWorking = false;

    public GetSelectLeaveTimeUseCase(final GetSelectLeaveTimeGateway gateway,
                                  final ExecutorService taskExecutor,
                                  final Executor responseHandler,
                                  final GetSelectLeaveTimeOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        this.taskExecutor = taskExecutor;
        this.responseHandler = responseHandler;
    }

    public void getSelectLeaveTimeList(GetSelectLeaveTimeRequest request) {
        if (isWorking) {
            return;
        }
        isWorking = true;

        responseHandler.execute(() -> outputPort.startRequesting());

        taskExecutor.submit(() -> {
            try {
                final GetSelectLeaveTimeResponse response = gateway.getSelectLeaveTimeList(request);
                if (response.success) {
                    responseHandler.execute(() -> outputPort.succeed(response.data));
                } else {
                    responseHandler.execute(() -> outputPort.failed(response.errorMessage));
                }
                // The flag is reset on the success path, the failure path and in the catch, so a
                // failed fetch does not block later calls.
                isWorking = false;
            } catch (Exception e) {
                responseHandler.execute(() -> outputPort.failed(e.getMessage()));
                isWorking = false;
            }
        });
    }
}
