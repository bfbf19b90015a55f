/*
 * Fetches car locator entries for one route id on the task executor and hands them to the output
 * port, posting every callback to the response executor. A volatile isWorking flag, set by the
 * caller and cleared by the worker task, lets only one fetch run at a time and drops overlapping
 * calls.
 */
package com.belvovio.smart_logistics.commute_user_manage.commute_shuttlebus.interactor;

import com.belvovio.smart_logistics.commute_user_manage.commute_shuttlebus.gateway.GetCarLocatorGateway;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class GetCarLocatorUseCase {

    private GetCarLocatorOutputPort outputPort;
    private GetCarLocatorGateway gateway;
    private Executor responseHandler;
    private ExecutorService taskExecutor;
    private volatile boolean isWorking = false;

    public GetCarLocatorUseCase(final GetCarLocatorGateway gateway,
                                  final ExecutorService taskExecutor,
                                  final Executor responseHandler,
                                  final GetCarLocatorOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        this.taskExecutor = taskExecutor;
        this.responseHandler = responseHandler;
    }

    public void getCommuteRouteList(int commuteRouteId) {
        if (isWorking) {
            return;
        }
        isWorking = true;

        responseHandler.execute(() -> outputPort.startRequesting());

        taskExecutor.submit(() -> {
            try {
                // The gateway is called on the worker thread; an exception it throws, or a null
                // response, ends in the catch below.
                final GetCarLocatorResponse response = gateway.getCommuteRouteList(commuteRouteId);
                if (response.success) {
                    responseHandler.execute(() -> outputPort.succeed(response.data));
                } else {
                    responseHandler.execute(() -> outputPort.failed(response.errorMessage));
                }
                isWorking = false;
            } catch (Exception e) {
                // e.getMessage() may be null, and in that case the port receives null.
                responseHandler.execute(() -> outputPort.failed(e.getMessage()));
                isWorking = false;
            }
        });
    }
}
