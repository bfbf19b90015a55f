/*
 * Queries the form list with a request the caller builds, running on the network executor, then
 * hands the resulting page, or an error message, to the output port through the UI executor. A
 * volatile isWorking flag keeps one query in flight; it is set before submission and cleared on
 * both the normal path and the exception path.
 */
package com.belvovio.smart_logistics.inspection.user.interactor;

import com.belvovio.smart_logistics.inspection.user.gateway.GetInspectionFormListGateway;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.melvenex.canteen.executor.ExecutorProvider;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class GetInspectionFormListUseCase {
    private GetInspectionFormListOutputPort outputPort;
    private GetInspectionFormListGateway gateway;
    private ExecutorService taskExecutor;
    private Executor responseHandler;
    private volatile boolean isWorking = false;

    public GetInspectionFormListUseCase(GetInspectionFormListGateway gateway, GetInspectionFormListOutputPort outputPort)
    {
        this.outputPort = outputPort;
        this.gateway = gateway;
        taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        responseHandler = ExecutorProvider.getInstance().uiExecutor();
    }

    /**
     * The request object is read later on the worker thread, so changes the caller makes to it
     * before the gateway call change what is queried.
     */
    public void getInspectionFormList(GetInspectionFormListRequest request) {
        if (isWorking) {
            return;
        }

        isWorking = true;
        responseHandler.execute(() -> outputPort.startRequesting());

        taskExecutor.submit(() -> {
            try {
                GetInspectionFormListResponse response = gateway.getInspectionFormList(request);
                if (response.success) {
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
