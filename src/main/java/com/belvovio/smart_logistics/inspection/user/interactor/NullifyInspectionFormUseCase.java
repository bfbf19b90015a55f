/*
 * Nullifies a record's form with a reason on the network executor and tells the output port
 * through the UI executor whether it worked. A volatile isWorking flag, set before submission and
 * cleared by the worker, stops a second nullify from starting while one is pending.
 */
package com.belvovio.smart_logistics.inspection.user.interactor;

import com.belvovio.smart_logistics.inspection.user.gateway.NullifyInspectionFormGateway;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.melvenex.canteen.executor.ExecutorProvider;
import com.melvenex.canteen.http.zys.ZysHttpResponse;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class NullifyInspectionFormUseCase {
    private NullifyInspectionFormOutputPort outputPort;
    private NullifyInspectionFormGateway gateway;
    private ExecutorService taskExecutor;
    private Executor responseHandler;
    private volatile boolean isWorking = false;

    public NullifyInspectionFormUseCase(NullifyInspectionFormGateway gateway, NullifyInspectionFormOutputPort outputPort)
    {
        this.outputPort = outputPort;
        this.gateway = gateway;
        taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        responseHandler = ExecutorProvider.getInstance().uiExecutor();
    }

    public void nullifyInspectionForm(int recordId, String reason) {
        if (isWorking) {
            return;
        }

        isWorking = true;
        responseHandler.execute(() -> outputPort.startRequesting());

        taskExecutor.submit(() -> {
            try {
                // Only the response's success flag and error message are used, and any data it
                // carries is ignored.
                ZysHttpResponse response = gateway.nullifyInspectionForm(recordId, reason);
                if (response.success) {
                    responseHandler.execute(() -> outputPort.succeed());
                } else {
                    responseHandler.execute(() -> outputPort.failed(CommonUtil.handleNullErrMsg(response.errorMessage)));
                }
                isWorking = false;
            } catch (Exception e) {
                // A thrown exception, including the NullPointerException from a null response,
                // still clears the flag, so the use case accepts later calls.
                responseHandler.execute(() -> outputPort.failed(e.getMessage()));
                isWorking = false;
            }
        });
    }
}
