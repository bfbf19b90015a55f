/*
 * Runs one chart query per call for an analysis type on the network executor and reports back
 * through the output port on the UI executor. The call posts startRequesting, then the worker
 * calls the gateway and posts succeed with the response list or failed with an error message.
 */
package com.belvovio.smart_logistics.inspection.worker.interactor;

import com.belvovio.smart_logistics.inspection.worker.gateway.GetInspectionSumChartGateway;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.melvenex.canteen.executor.ExecutorProvider;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class GetInspectionSumChartUseCase {
    private GetInspectionSumChartGateway gateway;

    /**
     * Set on the caller's thread and cleared on the worker thread, so volatile keeps both threads
     * seeing the latest value.
     */
    private volatile boolean isWorking = false;
    private ExecutorService taskExecutor;
    private Executor responseHandler;
    private GetInspectionSumChartOutputPort outputPort;

    public GetInspectionSumChartUseCase(GetInspectionSumChartGateway gateway, GetInspectionSumChartOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        responseHandler = ExecutorProvider.getInstance().uiExecutor();
    }

    public void getInspectionSumChart(int analysisType) {
        // A call made while a query is still in flight is dropped without any callback.
        if (isWorking) { return; }
        isWorking = true;

        responseHandler.execute(() -> outputPort.startRequesting());

        taskExecutor.submit(() -> {
            try {
                final GetInspectionSumChartResponse response = gateway.getInspectionSumChart(analysisType);
                if (response.success) {
                    responseHandler.execute(() -> outputPort.succeed(response.list));
                } else {
                    responseHandler.execute(() -> outputPort.failed(CommonUtil.handleNullErrMsg(response.errorMessage)));
                }
                // Cleared once the callback is queued, not once it has run, so a new query may
                // start before the UI has handled this result.
                isWorking = false;
            } catch (Exception e) {
                // A gateway exception, or a null response reaching response.success, lands here
                // and reports the raw exception message without handleNullErrMsg.
                responseHandler.execute(() -> outputPort.failed(e.getMessage()));
                isWorking = false;
            }
        });
    }
}
