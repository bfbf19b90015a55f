/*
 * Runs the standard asset lookup off the calling thread. startRequesting is posted to the response
 * executor, the gateway runs on the task executor, and succeed or failed is posted back the same
 * way. The isWorking flag, shared by the caller and the worker, makes calls that arrive during a
 * lookup do nothing.
 */
package com.belvovio.smart_logistics.asset_manage.asset_standard_info.interactor;

import com.belvovio.smart_logistics.asset_manage.asset_standard_info.gateway.GetAssetStandardInfoGateway;
import com.belvovio.smart_logistics.util.CommonUtil;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class GetAssetStandardInfoUseCase {

    private ExecutorService taskExecutor;
    private Executor responseHandler;
    private GetAssetStandardInfoOutputPort outputPort;
    private GetAssetStandardInfoGateway gateway;

    /**
     * Volatile so that the worker's reset is seen by the next caller's check.
     */
    private volatile boolean isWorking = false;

    public GetAssetStandardInfoUseCase(GetAssetStandardInfoGateway gateway, ExecutorService taskExecutor, Executor responseHandler, GetAssetStandardInfoOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;

        this.taskExecutor = taskExecutor;
        this.responseHandler = responseHandler;
    }

    public void getAssetStandardInfo(String assetTypeId) {
        // A call made while busy gets no callback and is not queued.
        if(isWorking) {
            return;
        }

        isWorking = true;

        responseHandler.execute(() -> outputPort.startRequesting());
        taskExecutor.submit(() -> {
            try {
                GetAssetStandardInfoResponse response = gateway.getAssetStandardInfo(assetTypeId);

                if (response.success) {
                    responseHandler.execute(() -> outputPort.succeed(response.areaList));
                } else {
                    responseHandler.execute(() -> outputPort.failed(CommonUtil.handleNullErrMsg(response.errorMessage)));
                }

                isWorking = false;
            } catch (Exception e) {
                // A gateway exception also ends in failed, with the exception's message, and still
                // clears isWorking.
                responseHandler.execute(() -> outputPort.failed(e.getMessage()));
                isWorking = false;
            }
        });
    }
}
