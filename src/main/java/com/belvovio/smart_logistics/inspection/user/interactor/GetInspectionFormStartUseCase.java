/*
 * Starts a form for a record id on the network executor and reports the new form id, or an error,
 * to the output port through the UI executor. The volatile isWorking flag allows only one start
 * request at a time.
 */
package com.belvovio.smart_logistics.inspection.user.interactor;

import com.belvovio.smart_logistics.inspection.user.gateway.GetInspectionFormStartGateway;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.melvenex.canteen.executor.ExecutorProvider;
import com.melvenex.canteen.http.zys.ZysHttpResponse;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class GetInspectionFormStartUseCase {
    private GetInspectionFormStartOutputPort outputPort;
    private GetInspectionFormStartGateway gateway;
    private ExecutorService taskExecutor;
    private Executor responseHandler;
    private volatile boolean isWorking = false;

    public GetInspectionFormStartUseCase(GetInspectionFormStartGateway gateway, GetInspectionFormStartOutputPort outputPort)
    {
        this.outputPort = outputPort;
        this.gateway = gateway;
        taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        responseHandler = ExecutorProvider.getInstance().uiExecutor();
    }

    public void getInspectionFormStart(int recordId) {
        if (isWorking) {
            return;
        }

        isWorking = true;
        responseHandler.execute(() -> outputPort.startRequesting());

        taskExecutor.submit(() -> {
            try {
                ZysHttpResponse<Long> response = gateway.getInspectionFormStart(recordId);
                // Data is also checked for null because succeed takes a primitive long, and
                // unboxing a null Long would throw inside the UI task, outside this try. A success
                // with no data is reported through failed, carrying the response's error message.
                if (response.success && response.data != null) {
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
