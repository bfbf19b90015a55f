/*
 * Runs the my-assets fetch off the UI thread and reports back through the output port on the UI
 * executor. getMyAssetsList posts startRequesting, submits the gateway call to the network
 * executor, and then posts succeed or failed. The volatile isWorking flag drops calls made while a
 * fetch is still in flight.
 */
package com.belvovio.smart_logistics.main.child_piece.myassets.get_myassets_list.interactor;

import com.belvovio.smart_logistics.main.child_piece.myassets.get_myassets_list.gateway.GetMyAssetsListGateway;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.melvenex.canteen.executor.ExecutorProvider;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class GetMyAssetsListUseCase {
    private volatile boolean isWorking = false;
    private GetMyAssetsListOutputPort outputPort;
    private GetMyAssetsListGateway gateway;
    private ExecutorService taskExecutor;
    private Executor responseHandler;

    public GetMyAssetsListUseCase(
            GetMyAssetsListGateway gateway,
            GetMyAssetsListOutputPort outputPort
    ) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        responseHandler = ExecutorProvider.getInstance().uiExecutor();

    }

    public void getMyAssetsList(GetMyAssetsListRequest request) {
        // A call made while a fetch is running returns without notifying the output port, and its
        // request is dropped.
        if (isWorking) {
            return;
        }
        isWorking = true;

        responseHandler.execute(() -> {
            outputPort.startRequesting();
        });
        taskExecutor.submit(() -> {
            try {
                GetMyAssetsListResponse response = gateway.getMyAssetsList(request);
                if (response.success) {
                    responseHandler.execute(() -> {
                        outputPort.succeed(response.data);
                    });
                } else {
                    responseHandler.execute(() -> {
                        outputPort.failed(CommonUtil.handleNullErrMsg(response.errorMessage));
                    });
                }
                // The flag is cleared on the worker thread, possibly before the queued succeed or
                // failed callback has run on the UI executor.
                isWorking = false;
            } catch (Exception exception) {
                responseHandler.execute(() -> {
                    outputPort.failed(exception.getMessage());
                });
                isWorking = false;
            }
        });
    }
}
