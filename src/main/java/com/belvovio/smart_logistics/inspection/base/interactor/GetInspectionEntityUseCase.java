/*
 * Loads the inspection point list off the UI thread and reports back on it.
 * getInspectionEntityList queues startRequesting on the UI executor, then submits the gateway call
 * to the network executor. It posts succeed with the points or failed with a message. The volatile
 * isWorking flag makes any call made while a load is running return without doing anything.
 */
package com.belvovio.smart_logistics.inspection.base.interactor;

import com.belvovio.smart_logistics.inspection.base.gateway.GetInspectionEntityGateway;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.melvenex.canteen.executor.ExecutorProvider;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

/**
 * 描述: 用例获取巡检点信息GetInspectionEntityUseCase
 */
public class GetInspectionEntityUseCase {

    private ExecutorService taskExecutor;
    private Executor responseHandler;

    private GetInspectionEntityOutputPort outputPort;
    private GetInspectionEntityGateway gateway;

    private volatile boolean isWorking = false;

    public GetInspectionEntityUseCase(GetInspectionEntityGateway gateway, GetInspectionEntityOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        this.taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        this.responseHandler = ExecutorProvider.getInstance().uiExecutor();
    }

    public void getInspectionEntityList() {
        if (isWorking) {
            return;
        }
        isWorking = true;
        this.responseHandler.execute(() -> {
            this.outputPort.startRequesting();
        });
        this.taskExecutor.submit(() -> {
            try {
                GetInspectionEntityResponse response = this.gateway.getInspectionEntityList();
                if (response.success) {
                    this.responseHandler.execute(() -> {
                        // This is the response's own list, which is empty when the server sent no
                        // data.
                        this.outputPort.succeed(response.list);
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
