/*
 * Stops a form by id with a reason on the network executor and reports success or failure to the
 * output port through the UI executor. The volatile isWorking flag allows only one stop at a time,
 * and the worker clears it after posting the outcome.
 */
package com.belvovio.smart_logistics.inspection.user.interactor;

import com.belvovio.smart_logistics.inspection.user.gateway.StopInspectionFormGateway;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.melvenex.canteen.executor.ExecutorProvider;
import com.melvenex.canteen.http.zys.ZysHttpResponse;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class StopInspectionFormUseCase {
    private StopInspectionFormOutputPort outputPort;
    private StopInspectionFormGateway gateway;
    private ExecutorService taskExecutor;
    private Executor responseHandler;
    private volatile boolean isWorking = false;

    public StopInspectionFormUseCase(StopInspectionFormGateway gateway, StopInspectionFormOutputPort outputPort)
    {
        this.outputPort = outputPort;
        this.gateway = gateway;
        taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        responseHandler = ExecutorProvider.getInstance().uiExecutor();
    }

    public void stopInspectionForm(int formId, String reason) {
        if (isWorking) {
            return;
        }

        // The flag is set before the task is submitted, so a second call that arrives while the
        // executor still holds this one is already rejected.
        isWorking = true;
        responseHandler.execute(() -> outputPort.startRequesting());

        taskExecutor.submit(() -> {
            try {
                ZysHttpResponse response = gateway.stopInspectionForm(formId, reason);
                if (response.success) {
                    responseHandler.execute(() -> outputPort.succeed());
                } else {
                    // The response's error message goes through CommonUtil.handleNullErrMsg, while
                    // a thrown exception's message is passed on unchanged.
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
