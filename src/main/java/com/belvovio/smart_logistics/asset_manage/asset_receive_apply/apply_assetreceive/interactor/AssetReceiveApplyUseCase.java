/*
 * Runs one asset receive application at a time. The request goes through the gateway on the
 * network executor, and each outcome is reported to the output port on the UI executor.
 * startRequesting is posted before the task is submitted, and succeed or failed follows once the
 * gateway returns or throws.
 */
package com.belvovio.smart_logistics.asset_manage.asset_receive_apply.apply_assetreceive.interactor;

import com.belvovio.smart_logistics.asset_manage.asset_receive_apply.apply_assetreceive.gateway.AssetReceiveApplyGateway;
import com.melvenex.canteen.executor.ExecutorProvider;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

/**
 * 领用申请用例
 */
public class AssetReceiveApplyUseCase {
    /**
     * Set before the work is posted and cleared at the end of both the success and exception
     * paths, so calls made while a request is pending are dropped rather than queued.
     */
    private volatile boolean isWorking = false;

    private AssetReceiveApplyOutputPort outputPort;
    private AssetReceiveApplyGateway gateway;

    private ExecutorService taskExecutor;//任务执行器
    private Executor responseHandler;//响应处理器

    public AssetReceiveApplyUseCase(AssetReceiveApplyGateway gateway, AssetReceiveApplyOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;

        this.taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        this.responseHandler = ExecutorProvider.getInstance().uiExecutor();
    }

    public void assetReceiveApply(AssetReceiveApplyRequest request) {
        //正在执行任务，直接返回
        if (isWorking) {
            return;
        }

        isWorking = true;
        responseHandler.execute(() -> outputPort.startRequesting());

        taskExecutor.submit(() -> {
            try {
                AssetReceiveApplyResponse response;
                response = gateway.assetReceiveApply(request);

                //请求成功
                if (response.success) {
                    responseHandler.execute(() -> outputPort.succeed());
                }
                //请求失败
                else {
                    responseHandler.execute(() -> outputPort.failed(response.errorMessage));
                }

                isWorking = false;
            }
            //防止异常退出，确保能将任务标识为正常完成（无论成功或失败）
            catch (Exception exception) {
                // A gateway exception or a null response ends up here, and it is reported with the
                // exception's own message.
                responseHandler.execute(() -> outputPort.failed(exception.getMessage()));
                isWorking = false;
            }//try-catch
        });
    }
}
