/*
 * Fetches one page of driver routes at a time, using the same flow as the enter-route use case. It
 * posts startRequesting on the response executor, calls the gateway with the caller's request on
 * the task executor, and posts succeed with the page or failed with a message. A volatile
 * isWorking flag, shared by the caller and the worker, rejects overlapping calls.
 */
package com.belvovio.smart_logistics.commute_driver_manage.driver_main.interactor;

import com.belvovio.smart_logistics.commute_driver_manage.driver_main.gateway.GetDriverRouteGateway;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

/**
 * @Description : 获取行程列表用例
 */
public class GetDriverRouteUseCase {

    private volatile boolean isWorking = false;
    private GetDriverRouteOutputPort outputPort;
    private GetDriverRouteGateway gateway;
    private ExecutorService taskExecutor; //子线程执行器
    private Executor responseHandler; //UI线程执行器

    public GetDriverRouteUseCase(GetDriverRouteGateway gateway, ExecutorService taskExecutor, Executor responseHandler, GetDriverRouteOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        this.taskExecutor = taskExecutor;
        this.responseHandler = responseHandler;
    }

    /**
     * 获取行程列表
     */
    public void getDriverRouteList(GetDriverRouteRequest getDriverRouteRequest) {
        // A call made while another request is running returns here; its request is never sent and
        // no callback follows.
        if (isWorking) {
            return;
        }
        isWorking = true;
        responseHandler.execute(() -> outputPort.startRequesting());
        taskExecutor.submit(() -> {
            try {
                // The request object is read on the worker thread after the method has returned,
                // so the caller should not change it afterwards.
                GetDriverRouteResponse response = gateway.getDriverRouteList(getDriverRouteRequest);
                if (response.success) {
                    responseHandler.execute(() -> outputPort.succeed(response.data));
                } else {
                    responseHandler.execute(() -> outputPort.failed(response.errorMessage));
                }
                // Cleared after the callback is posted, so the next call can be accepted before
                // the UI has handled this result.
                isWorking = false;
            } catch (Exception e) {
                // Gateway exceptions, and a null response, become failed. The message passed may
                // be null.
                responseHandler.execute(() -> outputPort.failed(e.getMessage()));
                isWorking = false;
            }
        });
    }
}
