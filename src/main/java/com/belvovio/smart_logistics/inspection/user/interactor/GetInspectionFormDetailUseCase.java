/*
 * Loads one form's detail, keyed by a string id, on the network executor and reports it to the
 * output port through the UI executor. startRequesting is posted before the load is submitted, and
 * after that either succeed with the form or failed with a message is posted. The volatile
 * isWorking flag keeps one load running at a time.
 */
package com.belvovio.smart_logistics.inspection.user.interactor;

import com.belvovio.smart_logistics.inspection.user.gateway.GetInspectionFormDetailGateway;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.melvenex.canteen.executor.ExecutorProvider;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class GetInspectionFormDetailUseCase {
    private GetInspectionFormDetailOutputPort outputPort;
    private GetInspectionFormDetailGateway gateway;
    private ExecutorService taskExecutor;
    private Executor responseHandler;
    private volatile boolean isWorking = false;

    public GetInspectionFormDetailUseCase(GetInspectionFormDetailGateway gateway, GetInspectionFormDetailOutputPort outputPort)
    {
        this.outputPort = outputPort;
        this.gateway = gateway;
        taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        responseHandler = ExecutorProvider.getInstance().uiExecutor();
    }

    public void getInspectionFormDetail(String formId) {
        if (isWorking) {
            return;
        }

        isWorking = true;
        responseHandler.execute(() -> outputPort.startRequesting());

        taskExecutor.submit(() -> {
            try {
                GetInspectionFormDetailResponse response = gateway.getInspectionFormDetail(formId);
                if (response.success) {
                    responseHandler.execute(() -> outputPort.succeed(response.data));
                } else {
                    responseHandler.execute(() -> outputPort.failed(CommonUtil.handleNullErrMsg(response.errorMessage)));
                }
                // The flag is cleared once the callback has been posted, not once it has run, so a
                // new load can start before the port has handled the last one.
                isWorking = false;
            } catch (Exception e) {
                responseHandler.execute(() -> outputPort.failed(e.getMessage()));
                isWorking = false;
            }
        });
    }
}
