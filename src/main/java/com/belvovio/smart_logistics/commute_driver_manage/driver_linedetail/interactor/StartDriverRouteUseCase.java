/*
 * Starts a route for a commute arrangement with a given car on the task executor and reports to
 * the output port through the response handler. startRequesting is queued first; the worker then
 * calls the gateway and queues succeed or failed. The volatile isWorking flag is shared by the
 * caller and the worker and keeps a second start from being sent while one is pending.
 */
package com.belvovio.smart_logistics.commute_driver_manage.driver_linedetail.interactor;

import com.belvovio.smart_logistics.commute_driver_manage.driver_linedetail.gateway.StartDriverRouteGateway;
import com.belvovio.smart_logistics.util.CommonUtil;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class StartDriverRouteUseCase {

    private volatile boolean isWorking = false;
    private StartDriverRouteOutputPort outputPort;
    private StartDriverRouteGateway gateway;
    private ExecutorService taskExecutor;
    private Executor responseHandler;

    public StartDriverRouteUseCase(
            StartDriverRouteGateway gateway,
            ExecutorService taskExecutor,
            Executor responseHandler,
            StartDriverRouteOutputPort outputPort
    ) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        this.taskExecutor = taskExecutor;
        this.responseHandler = responseHandler;
    }

    public void startDriverRoute(int carInfoId, int commuteDateArrangeId) {
        // A repeated start while one is pending returns at once and produces no callback, so a
        // second tap cannot send a second request.
        if (this.isWorking) {
            return;
        }

        this.isWorking = true;

        this.responseHandler.execute(() -> {
            this.outputPort.startRequesting();
        });

        this.taskExecutor.submit(() -> {
            try {
                StartDriverRouteResponse response = this.gateway.startDriverRoute(carInfoId, commuteDateArrangeId);

                if (response.success) {
                    this.responseHandler.execute(() -> {
                        this.outputPort.succeed();
                    });
                } else {
                    this.responseHandler.execute(() -> {
                        // Server failure messages pass through CommonUtil.handleNullErrMsg before
                        // reaching the port; the exception path below passes e.getMessage()
                        // directly.
                        this.outputPort.failed(CommonUtil.handleNullErrMsg(response.errorMessage));
                    });
                }

                this.isWorking = false;
            } catch (Exception e) {
                this.responseHandler.execute(() -> {
                    // An exception from the gateway is reported with its own message, which may be
                    // null, and the flag is cleared so the user can try again.
                    this.outputPort.failed(e.getMessage());
                });
                this.isWorking = false;
            }
        });
    }

}
