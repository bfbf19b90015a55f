/*
 * Runs a repulse in the background and reports its progress to a RepulseAssetOutputPort. The
 * gateway call runs on taskExecutor, and every output-port callback is handed to responseHandler,
 * so the port is called on whatever thread that executor chooses. The isWorking flag is shared
 * between the caller thread and the worker, and it drops new requests while one is running.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_allot.allot_confirm.repulse.interactor;

import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_allot.allot_confirm.repulse.gateway.RepulseAssetGateway;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class RepulseAssetUseCase {
    private RepulseAssetGateway gateway;
    private ExecutorService taskExecutor;
    private Executor responseHandler;
    private RepulseAssetOutputPort outputPort;

    /**
     * Volatile so that the worker's reset to false is seen by the next repulse call on the caller
     * thread.
     */
    private volatile boolean isWorking = false;

    public RepulseAssetUseCase(RepulseAssetGateway gateway, ExecutorService taskExecutor, Executor responseHandler, RepulseAssetOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        this.taskExecutor = taskExecutor;
        this.responseHandler = responseHandler;
    }

    public void repulse(String recordId, String assetIds) {
        // A second call while a request is in flight returns at once with no callback, so a double
        // tap sends only one request.
        if (isWorking) {
            return;
        }
        isWorking = true;
        // Posted before the task is submitted, so startRequesting is queued ahead of the result
        // callback whenever responseHandler runs tasks in order.
        responseHandler.execute(() -> outputPort.startRequesting());

        taskExecutor.submit(() -> {
            try {
                RepulseAssetResponse response = gateway.repulse(recordId, assetIds);

                if (response.success) {
                    responseHandler.execute(() -> outputPort.succeed());
                } else {
                    responseHandler.execute(() -> outputPort.failed(response.errorMessage));
                }
                isWorking = false;
            } catch (Exception e) {
                // If the gateway throws, the view gets the exception's message, which may be null.
                responseHandler.execute(() -> outputPort.failed(e.getMessage()));
                isWorking = false;
            }
        });
    }
}
