/*
 * Runs one asset-detail lookup through the gateway on an injected ExecutorService and posts the
 * outcome to the output port through an injected Executor. Unlike GetAssetInfoUseCase, both
 * executors come from the constructor, so the caller chooses which threads run the query and the
 * callbacks. A volatile isWorking flag allows one lookup at a time; a second call made before the
 * first finishes is dropped without any callback.
 */
package com.belvovio.smart_logistics.asset_manage.asset_info_detail.interactor;

import com.belvovio.smart_logistics.asset_manage.asset_info_detail.gateway.GetAssetInfoDetailGateway;
import com.belvovio.smart_logistics.util.CommonUtil;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class GetAssetInfoDetailUseCase {
    private volatile boolean isWorking = false;

    private GetAssetInfoDetailOutputPort outputPort;
    private GetAssetInfoDetailGateway gateway;

    private ExecutorService taskExecutor;
    private Executor responseHandler;

    public GetAssetInfoDetailUseCase(
            GetAssetInfoDetailGateway gateway,
            ExecutorService executorService,
            Executor executor,
            GetAssetInfoDetailOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;

        taskExecutor = executorService;
        responseHandler = executor ;
    }

    public void getAssetDetail(String assetId) {
        if (isWorking)
            return;

        isWorking = true;
        responseHandler.execute(() -> outputPort.startRequesting());

        //提交线程请求数据
        taskExecutor.submit(() -> {
            try {
                GetAssetInfoDetailResponse response = gateway.getAssetDetail(assetId);
                if (response.success)
                    responseHandler.execute(() -> outputPort.succeed(response.infoExtList));
                else
                    responseHandler.execute(() -> outputPort.failed(CommonUtil.handleNullErrMsg(response.errorMessage)));
                // Cleared on both paths after the result is queued, reopening the use case for the
                // next assetId.
                isWorking = false;
            } catch (Exception exception) {
                responseHandler.execute(() -> outputPort.failed(exception.getMessage()));
                isWorking = false;
            }
        });
    }
}
