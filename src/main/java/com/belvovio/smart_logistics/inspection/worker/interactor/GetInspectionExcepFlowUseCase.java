/*
 * Fetches the flow entries of one error record by running the gateway on the network executor,
 * then posts startRequesting, and later succeed or failed, through the UI executor. Calls made
 * while the volatile busy flag is set are dropped. The network task clears the flag after posting
 * the outcome, whether the gateway returned or threw.
 */
package com.belvovio.smart_logistics.inspection.worker.interactor;

import com.belvovio.smart_logistics.inspection.worker.gateway.GetInspectionExcepFlowGateway;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.melvenex.canteen.executor.ExecutorProvider;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class GetInspectionExcepFlowUseCase {
    private volatile boolean isWorking = false;
    private GetInspectionExcepFlowOutputPort outputPort;
    private GetInspectionExcepFlowGateway gateway;
    private ExecutorService taskExecutor;
    private Executor responseHandler;

    public GetInspectionExcepFlowUseCase(GetInspectionExcepFlowGateway gateway,
                                         GetInspectionExcepFlowOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        this.taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        this.responseHandler = ExecutorProvider.getInstance().uiExecutor();
    }

    public void getInspectionExcepFlowList(int errorRecordId) {
        if (isWorking) {
            return;
        }
        isWorking = true;
        responseHandler.execute(() -> {
            outputPort.startRequesting();
        });
        taskExecutor.submit(() -> {
            try {
                GetInspectionExcepFlowResponse response = gateway.getInspectionExcepFlowList(errorRecordId);
                if (response.success) {
                    responseHandler.execute(() -> {
                        // response.data is passed as is, so a null list reaches succeed unchanged;
                        // this response class gives data no default.
                        outputPort.succeed(response.data);
                    });
                } else {
                    responseHandler.execute(() -> {
                        outputPort.failed(CommonUtil.handleNullErrMsg(response.errorMessage));
                    });
                }
                isWorking = false;
            } catch (Exception exception) {
                responseHandler.execute(() -> {
                    // Gateway exceptions, including a NullPointerException from a null response,
                    // surface here with their raw message.
                    outputPort.failed(exception.getMessage());
                });
                isWorking = false;
            }
        });
    }

}
