/*
 * Fetches the current user's inspection info off the UI thread and reports back on it.
 * getInspectionUserInfo queues startRequesting on the UI executor, then submits the gateway call
 * to the network executor. The outcome is posted back as succeed or failed. The volatile isWorking
 * flag makes any call made while a fetch is running return without doing anything.
 */
package com.belvovio.smart_logistics.inspection.base.interactor;

import com.belvovio.smart_logistics.inspection.base.gateway.GetInspectionUserInfoGateway;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.melvenex.canteen.executor.ExecutorProvider;
import com.melvenex.canteen.http.zys.ZysHttpResponse;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

/**
 * 描述:  用例获取巡检用户信息GetInspectionUserInfoUseCase
 */
public class GetInspectionUserInfoUseCase {

    private ExecutorService taskExecutor;
    private Executor responseHandler;

    private GetInspectionUserInfoOutputPort outputPort;
    private GetInspectionUserInfoGateway gateway;

    private volatile boolean isWorking = false;


    public GetInspectionUserInfoUseCase(GetInspectionUserInfoGateway gateway, GetInspectionUserInfoOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        this.taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        this.responseHandler = ExecutorProvider.getInstance().uiExecutor();
    }

    public void getInspectionUserInfo() {
        if (isWorking) {
            return;
        }

        isWorking = true;
        this.responseHandler.execute(() -> {
            this.outputPort.startRequesting();
        });
        this.taskExecutor.submit(() -> {
            try {
                ZysHttpResponse response = this.gateway.getInspectionUserInfo();
                // succeed carries no data; the gateway has already handed the user info to
                // InspectionSPUtil.saveUserInfo.
                if (response.success) {
                    this.responseHandler.execute(() -> {
                        this.outputPort.succeed();
                    });
                } else {
                    this.responseHandler.execute(() -> {
                        this.outputPort.failed(CommonUtil.handleNullErrMsg(response.errorMessage));
                    });
                }
                isWorking = false;
            } catch (Exception exception) {
                this.responseHandler.execute(() -> {
                    this.outputPort.failed(exception.getMessage());
                });
                isWorking = false;
            }
        });
    }
}
