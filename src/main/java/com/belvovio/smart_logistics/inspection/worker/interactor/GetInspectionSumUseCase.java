/*
 * Fetches one user's inspection sum for a start and end time on the network executor and reports
 * through the output port on the UI executor. Each accepted call posts startRequesting first. The
 * worker then posts succeed with response.sum or failed with an error message, and afterwards
 * clears the busy flag.
 */
package com.belvovio.smart_logistics.inspection.worker.interactor;

import com.belvovio.smart_logistics.inspection.worker.gateway.GetInspectionSumGateway;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.melvenex.canteen.executor.ExecutorProvider;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class GetInspectionSumUseCase {
    private GetInspectionSumGateway gateway;

    /**
     * Volatile because it is read and set by the caller and cleared by the worker thread.
     */
    private volatile boolean isWorking = false;
    private ExecutorService taskExecutor;
    private Executor responseHandler;
    private GetInspectionSumOutputPort outputPort;

    public GetInspectionSumUseCase(GetInspectionSumGateway gateway, GetInspectionSumOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        responseHandler = ExecutorProvider.getInstance().uiExecutor();
    }

    public void getInspectionSum(String username, long startTime, long endTime) {
        // Overlapping calls are ignored, even if they carry a different user or time range.
        if (isWorking) { return; }
        isWorking = true;

        responseHandler.execute(() -> outputPort.startRequesting());

        taskExecutor.submit(() -> {
            try {
                // The user name and both times reach the gateway unchanged; no range check is made
                // here.
                final GetInspectionSumResponse response = gateway.getInspectionSum(username, startTime, endTime);
                if (response.success) {
                    responseHandler.execute(() -> outputPort.succeed(response.sum));
                } else {
                    responseHandler.execute(() -> outputPort.failed(CommonUtil.handleNullErrMsg(response.errorMessage)));
                }
                // The flag is reset on the worker right after queueing the callback, before the UI
                // executor runs it.
                isWorking = false;
            } catch (Exception e) {
                // Exceptions, including one from a null response, report e.getMessage() directly
                // instead of going through handleNullErrMsg.
                responseHandler.execute(() -> outputPort.failed(e.getMessage()));
                isWorking = false;
            }
        });
    }
}
