/*
 * Loads the stock check list off the calling thread and reports through
 * GetAssetAdminCheckStockOutputPort. getStockList sets a busy flag, posts startRequesting via
 * responseHandler, then queries the gateway on taskExecutor. The response's success flag chooses
 * succeed or failed, and any exception becomes failed with its message. The flag is cleared in
 * both paths so the next request is accepted.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_checkstock.gateway;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class GetAssetAdminCheckStockUseCase {

    private GetAssetAdminCheckStockOutputPort outputPort;
    private GetAssetAdminCheckStockListGateway gateway;
    private ExecutorService taskExecutor;
    private Executor responseHandler;

    /**
     * volatile because the worker clears it and the caller's thread reads it on the next
     * getStockList.
     */
    private volatile boolean isWorking = false;

    public GetAssetAdminCheckStockUseCase(GetAssetAdminCheckStockListGateway gateway,
                                   ExecutorService taskExecutor,
                                   Executor responseHandler,
                                   GetAssetAdminCheckStockOutputPort outputPort){
        this.outputPort = outputPort;
        this.gateway = gateway;
        this.taskExecutor = taskExecutor;
        this.responseHandler = responseHandler;
    }

    public void getStockList(AssetAdminCheckStockListRequest listRequest){
        // While a load is running, further requests are ignored without any callback, so their
        // filters are lost rather than queued.
        if (isWorking){
            return;
        } else {
            isWorking = true;

            responseHandler.execute(()->{
                outputPort.startRequesting();
            });

            taskExecutor.submit(()->{
                try {
                    GetAssetAdminCheckStockResponse response = gateway.getAssetAdminStock(listRequest);

                    if (response.success){
                        responseHandler.execute(()->{
                            // The whole response is passed on, including data, which the HTTP
                            // gateways leave null when a success reply has no body.
                            outputPort.succeed(response);
                        });
                    } else {
                        responseHandler.execute(()->{
                            outputPort.failed(response.errorMessage);
                        });
                    }

                    // Reset after the outcome is queued on responseHandler, not after it has run.
                    isWorking = false;
                } catch (Exception e){
                    responseHandler.execute(()->{
                        outputPort.failed(e.getMessage());
                    });

                    isWorking = false;
                }

            });

        }
    }
}
