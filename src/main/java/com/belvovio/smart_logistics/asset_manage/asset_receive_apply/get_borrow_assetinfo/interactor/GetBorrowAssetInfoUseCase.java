/*
 * Fetches one borrow record's detail at a time. The gateway call runs on the network executor,
 * while startRequesting, and then succeed or failed, are posted to the output port on the UI
 * executor. The volatile isWorking flag is shared between the calling thread and the background
 * task.
 */
package com.belvovio.smart_logistics.asset_manage.asset_receive_apply.get_borrow_assetinfo.interactor;

import com.belvovio.smart_logistics.asset_manage.asset_receive_apply.get_borrow_assetinfo.gateway.GetBorrowAssetInfoGateway;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.melvenex.canteen.executor.ExecutorProvider;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

/**
 * 我借出的资产详情用例
 */
public class GetBorrowAssetInfoUseCase {
    /**
     * Cleared at the end of both the success and exception paths; while it is set, new calls
     * return at once and their recordId is dropped.
     */
    private volatile boolean isWorking = false;

    private GetBorrowAssetInfoOutputPort outputPort;
    private GetBorrowAssetInfoGateway gateway;

    private ExecutorService taskExecutor;//任务执行器
    private Executor responseHandler;//响应处理器

    public GetBorrowAssetInfoUseCase(GetBorrowAssetInfoGateway gateway, GetBorrowAssetInfoOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;

        this.taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        this.responseHandler = ExecutorProvider.getInstance().uiExecutor();
    }

    public void getBorrowAssetInfoList(String recordId) {
        //正在执行任务，直接返回
        if (isWorking) {
            return;
        }

        isWorking = true;
        responseHandler.execute(() -> outputPort.startRequesting());

        taskExecutor.submit(() -> {
            try {
                GetBorrowAssetInfoResponse response;
                response = gateway.getBorrowAssetInfoList(recordId);

                //请求成功
                if (response.success) {
                    responseHandler.execute(() -> outputPort.succeed(response.data));
                }
                //请求失败
                else {
                    // The gateway's message goes through CommonUtil.handleNullErrMsg here, unlike
                    // the exception path below, which passes getMessage() directly.
                    responseHandler.execute(() -> outputPort.failed(CommonUtil.handleNullErrMsg(response.errorMessage)));
                }

                isWorking = false;
            }
            //防止异常退出，确保能将任务标识为正常完成（无论成功或失败）
            catch (Exception exception) {
                // A gateway call that throws, or a null response, lands here, so the flag is still
                // cleared.
                responseHandler.execute(() -> outputPort.failed(exception.getMessage()));
                isWorking = false;
            }//try-catch
        });
    }
}
