/*
 * Runs at most one list request at a time. It marks itself busy and tells the output port the
 * request started, on the UI executor. It then calls the gateway on the network executor and posts
 * succeed or failed back to the UI executor. The isWorking flag is shared by the calling thread
 * and the worker thread.
 */
package com.belvovio.smart_logistics.asset_approval.get_asset_approval_list.interactor;

import com.belvovio.smart_logistics.asset_approval.get_asset_approval_list.gateway.GetAssetApprovalListGateway;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.melvenex.canteen.executor.ExecutorProvider;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class GetAssetApprovalListUseCase {
    private ExecutorService taskExecutor;
    private Executor responseHandler;

    private GetAssetApprovalListOutputPort outputPort;
    private GetAssetApprovalListGateway gateway;
    /**
     * Volatile so that the reset made on the network thread is seen by the thread calling
     * getAssetApprovalList.
     */
    private volatile boolean isWorking = false;

    public GetAssetApprovalListUseCase(GetAssetApprovalListGateway gateway, GetAssetApprovalListOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        responseHandler = ExecutorProvider.getInstance().uiExecutor();
    }

    public void getAssetApprovalList(GetAssetApprovalListRequest request) {
        // A call made while an earlier one is still running is dropped with no callback at all.
        if (isWorking) {
            return;
        }
        isWorking = true;
        responseHandler.execute(() -> {
            outputPort.startRequesting();
        });
        taskExecutor.submit(() -> {
            try {
                GetAssetApprovalListResponse response = gateway.getAssetApprovalList(request);
                if (response.success) {
                    responseHandler.execute(() -> {
                        outputPort.succeed(response.data);
                    });
                } else {
                    responseHandler.execute(() -> {
                        // The error message goes through CommonUtil.handleNullErrMsg before it
                        // reaches the port.
                        outputPort.failed(CommonUtil.handleNullErrMsg(response.errorMessage));
                    });
                }
                // The flag is cleared right after the callback is queued, so a new request may
                // start before the UI has shown this result.
                isWorking = false;
            } catch (Exception exception) {
                // Any exception from the gateway is reported through failed with its own message,
                // and the flag is still cleared so later calls are accepted.
                responseHandler.execute(() -> {
                    outputPort.failed(exception.getMessage());
                });
                isWorking = false;
            }
        });
    }
}
