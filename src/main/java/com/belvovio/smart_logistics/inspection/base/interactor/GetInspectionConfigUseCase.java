/*
 * Runs the config fetch off the UI thread and reports progress back on it. getInspectionConfig
 * queues startRequesting on the UI executor, then submits the gateway call to the network
 * executor. The outcome is posted back as succeed or failed. The volatile isWorking flag makes any
 * call made while a fetch is running return without doing anything.
 */
package com.belvovio.smart_logistics.inspection.base.interactor;

import com.belvovio.smart_logistics.inspection.base.gateway.GetInspectionConfigGateway;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.melvenex.canteen.executor.ExecutorProvider;
import com.melvenex.canteen.http.zys.ZysHttpResponse;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

/**
 * 描述: 用例获取巡检配置信息GetInspectionConfigUseCase
 */
public class GetInspectionConfigUseCase {

    private ExecutorService taskExecutor;
    private Executor responseHandler;

    private GetInspectionConfigOutputPort outputPort;
    private GetInspectionConfigGateway gateway;

    private volatile boolean isWorking = false;

    public GetInspectionConfigUseCase(GetInspectionConfigGateway gateway, GetInspectionConfigOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        this.taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        this.responseHandler = ExecutorProvider.getInstance().uiExecutor();
    }

    public void getInspectionConfig() {
        if (isWorking) {
            return;
        }
        isWorking = true;
        this.responseHandler.execute(() -> {
            this.outputPort.startRequesting();
        });
        this.taskExecutor.submit(() -> {
            try {
                ZysHttpResponse response = this.gateway.getInspectionConfig();
                // succeed carries no data; the result is what the gateway passed to
                // InspectionSPUtil.saveConfig.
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
