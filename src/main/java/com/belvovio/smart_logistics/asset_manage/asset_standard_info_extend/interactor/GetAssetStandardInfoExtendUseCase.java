/*
 * Runs the extended-property lookup on a task executor and reports back through a response
 * executor, with startRequesting queued before the gateway call is submitted. A volatile isWorking
 * flag is set by the caller and cleared by the worker once a result or an exception has been
 * posted, so calls that overlap a running lookup are ignored.
 */
package com.belvovio.smart_logistics.asset_manage.asset_standard_info_extend.interactor;

import com.belvovio.smart_logistics.asset_manage.asset_standard_info_extend.gateway.GetAssetStandardInfoExtendGateway;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class GetAssetStandardInfoExtendUseCase {

    private ExecutorService taskExecutor;
    private Executor responseHandler;
    private GetAssetStandardInfoExtendOutputPort outputPort;
    private GetAssetStandardInfoExtendGateway gateway;

    private volatile boolean isWorking = false;

    public GetAssetStandardInfoExtendUseCase(GetAssetStandardInfoExtendGateway gateway, ExecutorService taskExecutor, Executor responseHandler, GetAssetStandardInfoExtendOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;

        this.taskExecutor = taskExecutor;
        this.responseHandler = responseHandler;
    }

    public void getAssetStandardInfoExtend(String assetTypeId, String assetId) {
        // Extra calls made during a lookup return with no callback, so the ids passed in them are
        // dropped.
        if(isWorking) {
            return;
        }

        isWorking = true;

        responseHandler.execute(() -> outputPort.startRequesting());
        taskExecutor.submit(() -> {
            try {
                GetAssetStandardInfoExtendResponse response = gateway.getAssetStandardInfoExtend(assetTypeId, assetId);

                if (response.success) {
                    responseHandler.execute(() -> outputPort.succeed(response.areaList));
                } else {
                    // The gateway's error text is passed on unchanged and may be null when the
                    // parsed reply had none.
                    responseHandler.execute(() -> outputPort.failed(response.errorMessage));
                }

                isWorking = false;
            } catch (Exception e) {
                responseHandler.execute(() -> outputPort.failed(e.getMessage()));
                isWorking = false;
            }
        });
    }
}
