/*
 * Runs one result-list fetch at a time. getStockList posts start to the output port through the
 * response executor, calls the gateway on the task executor, and then posts succeed or failed
 * through the response executor again. The volatile isWorking flag makes calls that arrive while a
 * fetch is running return at once.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_checkstock.result;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class GetAssetStockResultListUseCase {

    private GetAssetStockResultListGateway gateway;
    private ExecutorService taskExecutor;
    private Executor responseHandler;
    private GetAssetStockResultOutputPort outputPort;
    private volatile boolean isWorking = false;

    public GetAssetStockResultListUseCase(GetAssetStockResultListGateway gateway, ExecutorService taskExecutor,
                                          Executor responseHandler, GetAssetStockResultOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        this.taskExecutor = taskExecutor;
        this.responseHandler = responseHandler;
    }

    public void getStockList(AssetStockResultListRequest requestModel){
        // A call that arrives while a fetch is busy is dropped, not queued, so it gets no start,
        // succeed or failed callback.
        if (isWorking) {
            return;
        }
        isWorking = true;
        responseHandler.execute(() -> {
            outputPort.start();
        });

        taskExecutor.submit(() -> {

            try {

                // Blocks the task thread. Any exception, including a null response read on the
                // next line, is caught and reported as failed with its message, which may itself
                // be null.
                GetAssetStockResultResponse responseModel = gateway.getAssetStockReslut(requestModel);

                if (responseModel.success) {
                    responseHandler.execute(() -> outputPort.succeed(responseModel));
                } else {
                    responseHandler.execute(() -> outputPort.failed(responseModel.errorMessage));
                }
                // Cleared on every path, success or failure, so that a later call is not dropped
                // forever.
                isWorking = false;
            } catch (Exception e) {

                responseHandler.execute(() -> outputPort.failed(e.getMessage()));
                isWorking = false;
            }

        });

    }
}
