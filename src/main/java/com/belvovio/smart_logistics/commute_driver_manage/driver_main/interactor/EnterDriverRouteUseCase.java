/*
 * Runs one enter-route request at a time. It posts startRequesting through the response executor,
 * calls the gateway on the task executor, then posts succeed with the returned route or failed
 * with a message back through the response executor. The volatile isWorking flag is shared by the
 * calling thread and the worker, and calls made while a request is running are dropped.
 */
package com.belvovio.smart_logistics.commute_driver_manage.driver_main.interactor;

import com.belvovio.smart_logistics.commute_driver_manage.driver_main.gateway.EnterDriverRouteGateway;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

/**
 * @Description : 进入行程用例
 */
public class EnterDriverRouteUseCase {
    /**
     * Set on the calling thread and cleared on the worker, hence volatile. There is no queue, so a
     * call rejected while busy gets no callback at all.
     */
    private volatile boolean isWorking = false;
    private EnterDriverRouteOutputPort outputPort;
    private EnterDriverRouteGateway gateway;
    private ExecutorService taskExecutor; //子线程执行器
    private Executor responseHandler; //UI线程执行器

    public EnterDriverRouteUseCase(EnterDriverRouteGateway gateway, ExecutorService taskExecutor, Executor responseHandler, EnterDriverRouteOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        this.taskExecutor = taskExecutor;
        this.responseHandler = responseHandler;
    }

    /**
     * 进入行程
     */
    public void enterDriverRoute() {
        if (isWorking) {
            return;
        }
        isWorking = true;
        // Every port method is posted through responseHandler, so the port is never called on the
        // worker thread.
        responseHandler.execute(() -> outputPort.startRequesting());
        taskExecutor.submit(() -> {
            try {
                EnterDriverRouteResponse response = gateway.enterDriverRoute();
                if (response.success) {
                    responseHandler.execute(() -> outputPort.succeed(response.data));
                } else {
                    responseHandler.execute(() -> outputPort.failed(response.errorMessage));
                }
                // Cleared once the callback has been posted, not once it has run, so a new call
                // may be accepted before the port has handled the previous result.
                isWorking = false;
            } catch (Exception e) {
                // Any exception from the gateway ends here, including one from reading a null
                // response. getMessage may return null, and failed then receives that null.
                responseHandler.execute(() -> outputPort.failed(e.getMessage()));
                isWorking = false;
            }
        });
    }
}
