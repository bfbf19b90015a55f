/*
 * Submits a repair work order on a background executor and reports progress to the output port
 * through the response executor. A volatile isWorking flag drops repeat submissions while one is
 * in flight, so a double tap on submit sends one request.
 */
package com.belvovio.smart_logistics.repair_manage.repair_workorder_add.interactor;

import com.belvovio.smart_logistics.repair_manage.repair_workorder_add.gateway.RepairWorkorderAddGateway;
import com.belvovio.smart_logistics.util.CommonUtil;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class RepairWorkorderAddUseCase {
    private RepairWorkorderAddGateway gateway;
    private ExecutorService taskExecutor;
    private Executor responseHandler;
    private RepairWorkorderAddOutputPort outputPort;

    private volatile boolean isWorking = false;

    public RepairWorkorderAddUseCase(RepairWorkorderAddGateway gateway, ExecutorService taskExecutor, Executor responseHandler, RepairWorkorderAddOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        this.taskExecutor = taskExecutor;
        this.responseHandler = responseHandler;
    }

    public void repairWorkorderAdd(RepairWorkorderAddRequest request) {
        if (isWorking) {
            return;
        }
        isWorking = true;
        responseHandler.execute(() -> outputPort.startRequesting());
        taskExecutor.submit(() -> {
            try {
                // The request object is read on the worker thread after submission, so the caller
                // should not change it until succeed or failed arrives.
                RepairWorkorderAddResponse response = gateway.repairWorkorderAdd(request);
                if (response.success) {
                    responseHandler.execute(() -> outputPort.succeed());
                } else {
                    responseHandler.execute(() -> outputPort.failed(CommonUtil.handleNullErrMsg(response.errorMessage)));
                }
                // The flag is cleared only after the result is queued, so a new submission cannot
                // start before this one's outcome is posted.
                isWorking = false;
            } catch (Exception e) {
                responseHandler.execute(() -> outputPort.failed(e.getMessage()));
                isWorking = false;
            }
        });
    }
}
