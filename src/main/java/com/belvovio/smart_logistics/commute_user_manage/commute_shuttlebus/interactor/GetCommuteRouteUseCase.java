/*
 * Loads a page of commute routes through the gateway on the task executor and reports the start,
 * the route data or an error message to the output port via the response executor. While a load is
 * in flight, the volatile isWorking flag makes further calls return with no effect until the
 * worker clears it after posting the outcome.
 */
package com.belvovio.smart_logistics.commute_user_manage.commute_shuttlebus.interactor;

import com.belvovio.smart_logistics.commute_user_manage.commute_shuttlebus.gateway.GetCommuteRouteGateway;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class GetCommuteRouteUseCase {

    private GetCommuteRouteOutputPort outputPort;
    private GetCommuteRouteGateway gateway;
    private Executor responseHandler;
    private ExecutorService taskExecutor;
    private volatile boolean isWorking = false;

    public GetCommuteRouteUseCase(final GetCommuteRouteGateway gateway,
                                       final ExecutorService taskExecutor,
                                       final Executor responseHandler,
                                       final GetCommuteRouteOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        this.taskExecutor = taskExecutor;
        this.responseHandler = responseHandler;
    }

    public void getCommuteRouteList(GetCommuteRouteRequest request) {
        if (isWorking) {
            return;
        }
        isWorking = true;

        responseHandler.execute(() -> outputPort.startRequesting());

        taskExecutor.submit(() -> {
            try {
                // The request is read on the worker thread, so changing it after the call races
                // with the gateway.
                final GetCommuteRouteResponse response = gateway.getCommuteRouteList(request);
                if (response.success) {
                    // data is forwarded as returned, with no null check.
                    responseHandler.execute(() -> outputPort.succeed(response.data));
                } else {
                    responseHandler.execute(() -> outputPort.failed(response.errorMessage));
                }
                isWorking = false;
            } catch (Exception e) {
                responseHandler.execute(() -> outputPort.failed(e.getMessage()));
                isWorking = false;
            }
        });
    }
}
