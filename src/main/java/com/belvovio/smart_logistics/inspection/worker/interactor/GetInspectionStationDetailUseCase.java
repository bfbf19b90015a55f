/*
 * Fetches a station's detail by its int id through the gateway on the network executor, while the
 * start and result callbacks run through the UI executor. A second call during an outstanding
 * fetch is ignored because the volatile busy flag is still set. The network task lowers the flag
 * once the result or the exception has been posted.
 */
package com.belvovio.smart_logistics.inspection.worker.interactor;

import com.belvovio.smart_logistics.inspection.worker.gateway.GetInspectionStationDetailGateway;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.melvenex.canteen.executor.ExecutorProvider;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class GetInspectionStationDetailUseCase {
    /**
     * Written on two threads: set by the caller and cleared by the network task.
     */
    private volatile boolean isWorking = false;
    private GetInspectionStationDetailOutputPort outputPort;
    private GetInspectionStationDetailGateway gateway;
    private ExecutorService taskExecutor;
    private Executor responseHandler;

    public GetInspectionStationDetailUseCase(GetInspectionStationDetailGateway gateway,
                                             GetInspectionStationDetailOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        this.taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        this.responseHandler = ExecutorProvider.getInstance().uiExecutor();
    }

    public void getInspectionStationDetail(int destinId) {
        if (isWorking) {
            return;
        }
        isWorking = true;
        responseHandler.execute(() -> {
            outputPort.startRequesting();
        });
        taskExecutor.submit(() -> {
            try {
                // Runs on the network executor, and the busy flag stays raised for as long as this
                // gateway call takes.
                GetInspectionStationDetailResponse response = gateway.getInspectionStationDetail(destinId);
                if (response.success) {
                    responseHandler.execute(() -> {
                        outputPort.succeed(response.data);
                    });
                } else {
                    responseHandler.execute(() -> {
                        // handleNullErrMsg is applied only to failures the server reports, not to
                        // the exception branch below.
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
