/*
 * Fetches one page of outstorage records at a time, using worker and callback executors passed
 * into the constructor. The start notice and the result both reach the output port through
 * responseHandler, while the gateway call runs on taskExecutor. isWorking blocks overlapping calls
 * until the result has been dispatched.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_outstorage.gateway;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class GetAssetAdminOutstorageUseCase {
    private volatile boolean isWorking = false;
    private GetAssetAdminOutstorageOutputPort outputPort;
    private GetAssetAdminOutstorageListGateway gateway;
    private ExecutorService taskExecutor;
    private Executor responseHandler;

    public GetAssetAdminOutstorageUseCase(GetAssetAdminOutstorageListGateway gateway, ExecutorService taskExecutor, Executor responseHandler, GetAssetAdminOutstorageOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        this.taskExecutor = taskExecutor;
        this.responseHandler = responseHandler;
    }


    public void getAssetAdminOutstorageList(AssetAdminOutstorageListRequest assetBelongRequest) {
        // A second call made while a fetch is pending is dropped, so that page request has to be
        // made again later.
        if (isWorking) return;
        isWorking = true;
        responseHandler.execute(()->{
            outputPort.startRequesting();
        });
        taskExecutor.submit(() -> {
            try {
                GetAssetAdminOutstorageResponse response = gateway.getAssetAdminOutstorage(assetBelongRequest);
                if (response.success) {
                    responseHandler.execute(()->{
                        // succeed can receive a response whose data is null when the server
                        // reported success without data.
                        outputPort.succeed(response);
                    });
                } else {
                    responseHandler.execute(()->{
                        outputPort.failed(response.errorMessage);
                    });
                }
                isWorking = false;
            } catch (Exception exception) {
                responseHandler.execute(()->{
                    outputPort.failed(exception.getMessage());
                });
                isWorking = false;
            }
        });
    }
}
