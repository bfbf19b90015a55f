/*
 * Fetches the flow entries of a form by its integer id on the network executor, then delivers
 * them, or an error message, to the output port through the UI executor. The isWorking flag allows
 * one fetch at a time, and the worker clears it once the outcome has been posted.
 */
package com.belvovio.smart_logistics.inspection.user.interactor;

import com.belvovio.smart_logistics.inspection.user.gateway.GetInspectionFlowGateway;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.melvenex.canteen.executor.ExecutorProvider;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class GetInspectionFlowUseCase {
    private GetInspectionFlowOutputPort outputPort;
    private GetInspectionFlowGateway gateway;
    private ExecutorService taskExecutor;
    private Executor responseHandler;
    private volatile boolean isWorking = false;

    public GetInspectionFlowUseCase(GetInspectionFlowGateway gateway, GetInspectionFlowOutputPort outputPort)
    {
        this.outputPort = outputPort;
        this.gateway = gateway;
        taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        responseHandler = ExecutorProvider.getInstance().uiExecutor();
    }

    public void getInspectionFlowList(int formId) {
        // Repeat calls during a fetch return at once, and the caller gets no startRequesting or
        // failure for them.
        if (isWorking) {
            return;
        }

        isWorking = true;
        responseHandler.execute(() -> outputPort.startRequesting());

        taskExecutor.submit(() -> {
            try {
                GetInspectionFlowResponse response = gateway.getInspectionFlowList(formId);
                if (response.success) {
                    // response.data is passed on without a check, so a successful response with
                    // null data reaches the port as null.
                    responseHandler.execute(() -> outputPort.succeed(response.data));
                } else {
                    responseHandler.execute(() -> outputPort.failed(CommonUtil.handleNullErrMsg(response.errorMessage)));
                }
                isWorking = false;
            } catch (Exception e) {
                responseHandler.execute(() -> outputPort.failed(e.getMessage()));
                isWorking = false;
            }
        });
    }
}
