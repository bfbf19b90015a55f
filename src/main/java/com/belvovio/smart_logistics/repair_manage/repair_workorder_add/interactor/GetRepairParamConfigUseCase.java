/*
 * Runs the repair config fetch on a background executor and reports to the output port through the
 * response executor, so the gateway's blocking call stays off the caller's thread. A volatile
 * isWorking flag makes overlapping calls return without effect until the current fetch finishes.
 */
package com.belvovio.smart_logistics.repair_manage.repair_workorder_add.interactor;

import com.belvovio.smart_logistics.repair_manage.repair_workorder_add.gateway.GetRepairParamConfigGateway;
import com.belvovio.smart_logistics.util.CommonUtil;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class GetRepairParamConfigUseCase {
    private GetRepairParamConfigGateway gateway;
    private ExecutorService taskExecutor;
    private Executor responseHandler;
    private GetRepairParamConfigOutputPort outputPort;

    private volatile boolean isWorking = false;

    public GetRepairParamConfigUseCase(GetRepairParamConfigGateway gateway, ExecutorService taskExecutor, Executor responseHandler, GetRepairParamConfigOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        this.taskExecutor = taskExecutor;
        this.responseHandler = responseHandler;
    }

    public void getRepairParamConfig() {
        if (isWorking) {
            return;
        }
        isWorking = true;
        // startRequesting is queued before the fetch is submitted, so on a serial response
        // executor it reaches the port before succeed or failed.
        responseHandler.execute(() -> outputPort.startRequesting());
        taskExecutor.submit(() -> {
            try {
                GetRepairParamConfigResponse response = gateway.getRepairParamConfig();
                if (response.success) {
                    responseHandler.execute(() -> outputPort.succeed(response.data));
                } else {
                    responseHandler.execute(() -> outputPort.failed(CommonUtil.handleNullErrMsg(response.errorMessage)));
                }
                isWorking = false;
            } catch (Exception e) {
                // Any exception from the gateway is reported through failed with its own message,
                // and the flag is cleared so a retry can start.
                responseHandler.execute(() -> outputPort.failed(e.getMessage()));
                isWorking = false;
            }
        });
    }
}
