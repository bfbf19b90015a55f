/*
 * Runs one add-asset request in the background and reports its outcome through the output port.
 * Calls to the port are posted to responseHandler, while the gateway call runs on taskExecutor.
 * The isWorking flag makes add ignore new requests while one is still running. It clears again
 * once the result callback has been posted.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_instorage.add.interactor;

import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_instorage.add.gateway.AddAssetGateway;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class AddAssetUseCase {
    private AddAssetOutputPort outputPort;
    private AddAssetGateway gateway;
    private ExecutorService taskExecutor;
    private Executor responseHandler;

    /**
     * Volatile so that the reset written on the worker thread is seen by the next add call.
     */
    private volatile boolean isWorking = false;

    public AddAssetUseCase(
            AddAssetGateway gateway,
            ExecutorService taskExecutor,
            Executor responseHandler,
            AddAssetOutputPort outputPort
    ) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        this.taskExecutor = taskExecutor;
        this.responseHandler = responseHandler;
    }

    public void add(AddAssetRequest request) {
        if (isWorking) {
            return;
        }
        isWorking = true;

        // Posted before the task is submitted, so the port hears startRequesting before any
        // result.
        responseHandler.execute(() -> {
            outputPort.startRequesting();
        });

        // The blocking gateway call runs here, off the thread that called add.
        taskExecutor.submit(() -> {
            try {
                AddAssetResponse response = gateway.add(request);
                if (response.success) {
                    responseHandler.execute(() -> {
                        outputPort.succeed();
                    });
                } else {
                    responseHandler.execute(() -> {
                        outputPort.failed(response.errorMessage);
                    });
                }
                // Cleared after the result is posted, so a new add can start even before the port
                // has handled it.
                isWorking = false;
            } catch (Exception e) {
                responseHandler.execute(() -> {
                    outputPort.failed(e.getMessage());
                });
                isWorking = false;
            }
        });
    }
}
