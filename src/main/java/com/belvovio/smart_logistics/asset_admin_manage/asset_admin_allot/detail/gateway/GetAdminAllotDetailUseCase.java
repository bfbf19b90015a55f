/*
 * Fetches the detail of one transfer record off the caller's thread and reports it to a
 * GetAdminAllotDetailOutputPort. The gateway call runs on taskExecutor, and every callback goes
 * through responseHandler. A volatile isWorking flag is set by the caller and cleared by the
 * worker, so only one fetch runs at a time.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_allot.detail.gateway;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class GetAdminAllotDetailUseCase {
    private GetAllotDetailGateway gateway;
    private ExecutorService taskExecutor;
    private Executor responseHandler;
    private GetAdminAllotDetailOutputPort outputPort;

    private volatile boolean isWorking = false;

    public GetAdminAllotDetailUseCase(GetAllotDetailGateway gateway, ExecutorService taskExecutor, Executor responseHandler, GetAdminAllotDetailOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        this.taskExecutor = taskExecutor;
        this.responseHandler = responseHandler;
    }

    public void getAdminAllotList(String recordId) {
        // Calls made while a fetch is running are dropped silently, even for a different recordId,
        // so that later record is not loaded.
        if (isWorking) {
            return;
        }
        isWorking = true;
        responseHandler.execute(() -> outputPort.startGetAllotDetailRequesting());

        taskExecutor.submit(() -> {
            try {
                GetAllotDetailResponse response = gateway.getAllotDetail(recordId);

                if (response.success) {
                    // The whole response is passed on, and on success its data may still be null,
                    // so the receiver has to check it.
                    responseHandler.execute(() -> outputPort.getAllotDetailSucceed(response));
                } else {
                    responseHandler.execute(() -> outputPort.getAllotDetailFailed(response.errorMessage));
                }
                isWorking = false;
            } catch (Exception e) {
                responseHandler.execute(() -> outputPort.getAllotDetailFailed(e.getMessage()));
                isWorking = false;
            }
        });
    }
}
