/*
 * Runs the gateway fetch on the task executor and reports progress to the output port through the
 * response handler executor. A volatile flag drops calls made while a fetch is in flight. The
 * worker clears it after posting the result, whether the gateway returned or threw.
 */
package com.belvovio.smart_logistics.asset_manage.asset_warm.interactor;

import com.belvovio.smart_logistics.asset_manage.asset_warm.gateway.GetAssetWarmGateway;
import com.belvovio.smart_logistics.util.CommonUtil;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

/**
 * 获取资产预警配置列表
 */
public class GetAssetWarmUseCase {
    private GetAssetWarmGateway gateway;
    private GetAssetWarmOutputPort outputPort;
    private ExecutorService taskExecutor;
    private Executor responseHandler;
    private volatile boolean isWorking = false;

    public GetAssetWarmUseCase(GetAssetWarmGateway gateway, ExecutorService taskExecutor, Executor responseHandler, GetAssetWarmOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        this.taskExecutor = taskExecutor;
        this.responseHandler = responseHandler;
    }

    public void getAssetWarmList() {
        if (isWorking) {
            return;
        }
        isWorking = true;
        responseHandler.execute(() -> outputPort.startRequesting());
        taskExecutor.submit(() -> {
            try {
                GetAssetWarmResponse response = gateway.getAssetWarmList();
                if (response.success) {
                    responseHandler.execute(() -> outputPort.succeed(response.data));
                } else {
                    responseHandler.execute(() -> outputPort.failed(CommonUtil.handleNullErrMsg(response.errorMessage)));
                }
                // Cleared only after the callback is queued, so a new call can start before the
                // port has handled the previous result.
                isWorking = false;
            } catch (Exception exception) {
                // Exceptions from the gateway are reported as failures with the exception's own
                // message, which does not pass through handleNullErrMsg.
                responseHandler.execute(() -> outputPort.failed(exception.getMessage()));
                isWorking = false;
            }
        });
    }
}
