/*
 * Loads one error form's detail, keyed by a string id, from the gateway on the network executor
 * and reports through the output port on the UI executor. It uses the same busy-flag pattern as
 * the other use cases here. A call made during a pending request returns at once, and the flag
 * drops after the outcome has been posted.
 */
package com.belvovio.smart_logistics.inspection.worker.interactor;

import com.belvovio.smart_logistics.inspection.worker.gateway.GetInspectionExcepFormDetailGateway;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.melvenex.canteen.executor.ExecutorProvider;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class GetInspectionExcepFormDetailUseCase {
    private volatile boolean isWorking = false;
    private GetInspectionExcepFormDetailOutputPort outputPort;
    private GetInspectionExcepFormDetailGateway gateway;
    private ExecutorService taskExecutor;
    private Executor responseHandler;

    public GetInspectionExcepFormDetailUseCase(GetInspectionExcepFormDetailGateway gateway,
                                               GetInspectionExcepFormDetailOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        this.taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        this.responseHandler = ExecutorProvider.getInstance().uiExecutor();
    }

    /**
     * formDestinId is a String and is forwarded unchanged; null or empty values are not checked
     * here.
     */
    public void getInspectionExcepFormDetail(String formDestinId) {
        if (isWorking) {
            return;
        }
        isWorking = true;
        responseHandler.execute(() -> {
            outputPort.startRequesting();
        });
        taskExecutor.submit(() -> {
            try {
                GetInspectionExcepFormDetailResponse response = gateway.getInspectionExcepFormDetail(formDestinId);
                if (response.success) {
                    responseHandler.execute(() -> {
                        // succeed receives response.data even when it is null, because the
                        // response class sets no default.
                        outputPort.succeed(response.data);
                    });
                } else {
                    responseHandler.execute(() -> {
                        outputPort.failed(CommonUtil.handleNullErrMsg(response.errorMessage));
                    });
                }
                // Reset only after succeed or failed has been queued.
                isWorking = false;
            } catch (Exception exception) {
                responseHandler.execute(() -> {
                    outputPort.failed(exception.getMessage());
                });
                isWorking = false;
            }
        });
    }

}
