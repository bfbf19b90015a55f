/*
 * Requests one page of stations with a request object, running the gateway on the network executor
 * and delivering callbacks through the UI executor. While the volatile busy flag is set, further
 * calls return at once, so a second page request made during a load is dropped rather than queued.
 * The flag clears once the network task has posted its outcome.
 */
package com.belvovio.smart_logistics.inspection.worker.interactor;

import com.belvovio.smart_logistics.inspection.worker.gateway.GetInspectionStationListGateway;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.melvenex.canteen.executor.ExecutorProvider;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class GetInspectionStationListUseCase {
    private volatile boolean isWorking = false;
    private GetInspectionStationListOutputPort outputPort;
    private GetInspectionStationListGateway gateway;
    private ExecutorService taskExecutor;
    private Executor responseHandler;

    public GetInspectionStationListUseCase(GetInspectionStationListGateway gateway,
                                           GetInspectionStationListOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        this.taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        this.responseHandler = ExecutorProvider.getInstance().uiExecutor();
    }

    /**
     * The request object is captured by reference, so the gateway may read fields that the caller
     * changes after this call.
     */
    public void getInspectionStationList(GetInspectionStationListRequest request) {
        if (isWorking) {
            return;
        }
        isWorking = true;
        responseHandler.execute(() -> {
            outputPort.startRequesting();
        });
        taskExecutor.submit(() -> {
            try {
                GetInspectionStationListResponse response = gateway.getInspectionStationList(request);
                if (response.success) {
                    responseHandler.execute(() -> {
                        // data defaults to an empty list in the response class, so an empty page
                        // still goes through succeed.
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
                    outputPort.failed(exception.getMessage());
                });
                isWorking = false;
            }
        });
    }

}
