/*
 * Loads the anomaly list one request at a time with the same flow as AddAnomalyUseCase:
 * startRequesting is posted through the response executor, the gateway runs on the task executor,
 * and the list or an error message is posted back.
 */
package com.belvovio.smart_logistics.commute_driver_manage.anomaly.interactor;

import com.belvovio.smart_logistics.commute_driver_manage.anomaly.gateway.GetAnomalyListGateway;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class GetAnomalyListUseCase {

    private volatile boolean isWorking = false;
    private GetAnomalyListOutputPort outputPort;
    private GetAnomalyListGateway gateway;
    private ExecutorService taskExecutor;
    private Executor responseHandler;

    public GetAnomalyListUseCase(GetAnomalyListGateway gateway, ExecutorService taskExecutor, Executor responseHandler, GetAnomalyListOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        this.taskExecutor = taskExecutor;
        this.responseHandler = responseHandler;
    }

    public void getAnomalyList(GetAnomalyListRequest request) {
        // A call made while the previous load is still running is dropped, with no callbacks.
        if (isWorking) {
            return;
        }
        isWorking = true;
        responseHandler.execute(() -> outputPort.startRequesting());
        taskExecutor.submit(() -> {
            try {
                GetAnomalyListResponse response = gateway.getAnomalyList(request);
                if (response.success) {
                    responseHandler.execute(() -> outputPort.succeed(response.data));
                } else {
                    responseHandler.execute(() -> outputPort.failed(response.errorMessage));
                }
                isWorking = false;
            } catch (Exception e) {
                // Exceptions thrown by the gateway are reported through failed with getMessage,
                // which can be null, and the flag is cleared on both paths.
                responseHandler.execute(() -> outputPort.failed(e.getMessage()));
                isWorking = false;
            }
        });

    }
}
