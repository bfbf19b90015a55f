/*
 * Runs one repair submission at a time: the gateway call goes to the task executor, and every
 * outcome reaches the output port through the response executor. A volatile flag drops calls made
 * while a submission is still running, and the finally block clears it whatever the outcome.
 */
package com.belvovio.smart_logistics.asset_manage.asset_repair.interactor;

import com.belvovio.smart_logistics.asset_manage.asset_repair.gateway.AddAssetRepairGateway;
import com.belvovio.smart_logistics.util.CommonUtil;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class AddAssetRepairUseCase {

    private volatile boolean isWorking = false;
    private AddAssetRepairOutputPort outputPort;
    private AddAssetRepairGateway gateway;
    private ExecutorService taskExecutor;
    private Executor responseHandler;

    public AddAssetRepairUseCase(
            AddAssetRepairGateway addAssetRepairGateway,
            ExecutorService taskExecutor,
            Executor responseHandler,
            AddAssetRepairOutputPort outputPort
    ) {
        this.outputPort = outputPort;
        gateway = addAssetRepairGateway;
        this.taskExecutor = taskExecutor;
        this.responseHandler = responseHandler;
    }

    public void addAssetRepair(AddAssetRepairRequest addAssetRepairRequest){

        // A second call while a request is in flight is ignored, not queued, so repeated taps on
        // submit send one request.
        if (isWorking){
            return;
        }

        isWorking = true;

        // Queued before the task is submitted, so an in-order response executor delivers
        // startRequesting ahead of succeed or failed.
        responseHandler.execute(() -> {
            outputPort.startRequesting();
        });

        taskExecutor.submit(() -> {
            try {
                AddAssetRepairResponse addAssetRepairResponse = gateway.addAssetRepair(addAssetRepairRequest);

                if (addAssetRepairResponse.success){
                    responseHandler.execute(() -> {
                        outputPort.succeed();
                    });
                } else {
                    responseHandler.execute(() -> {
                        outputPort.failed(CommonUtil.handleNullErrMsg(addAssetRepairResponse.errorMessage));
                    });
                }
            } catch (Exception e){

                // Any exception thrown by the gateway becomes failed with the exception's message,
                // which may be null.
                responseHandler.execute(() -> {
                    outputPort.failed(e.getMessage());
                });

            } finally {
                isWorking = false;
            }
        });
    }
}
