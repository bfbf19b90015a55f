/*
 * Loads one washing room's modules without overlap. startRequesting is posted to the UI executor,
 * the gateway runs on the network executor, and succeed or failed is posted back. The volatile
 * isWorking flag is the only state shared between the calling thread and the network task.
 */
package com.belvovio.smart_logistics.washing_user.washing_user_reserve.get_washingmodule.interactor;

import com.belvovio.smart_logistics.washing_user.washing_user_reserve.get_washingmodule.gateway.GetWashingModuleListGateway;
import com.melvenex.canteen.executor.ExecutorProvider;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class GetWashingModuleListUseCase {

    private GetWashingModuleListOutputPort outputPort;
    private GetWashingModuleListGateway gateway;
    private ExecutorService taskExecutor;
    private Executor responseHandler;

    public GetWashingModuleListUseCase(GetWashingModuleListGateway gateway,GetWashingModuleListOutputPort outputPort){
        this.outputPort = outputPort;
        this.gateway = gateway;
        this.taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        this.responseHandler = ExecutorProvider.getInstance().uiExecutor();
    }

    /**
     * True from the moment a load is accepted until its background task finishes, whether the load
     * succeeded, failed or threw.
     */
    private volatile boolean isWorking = false;
    //获取洗衣房的洗衣模块
    public void getWashingModuleList(int washingRoomId) {
        // A call for a different room while one is loading is also ignored, so the earlier room's
        // result is the one delivered.
        if (isWorking) {
            return;
        }
        isWorking = true;
        responseHandler.execute(() -> {
            outputPort.startRequesting();
        });

        taskExecutor.submit(() -> {
            try {
                GetWashingModuleListResponse response = gateway.getWashingModuleList(washingRoomId);
                if (response.success == true) {
                    responseHandler.execute(() -> {
                        outputPort.succeed(response.data);
                    });
                } else {
                    responseHandler.execute(() -> {
                        outputPort.failed(response.errorMessage);
                    });
                }
                // Reset after posting, not after the UI runs the callback, so the next load can
                // begin while this result is still pending.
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
