/*
 * Runs one add-receive-apply request at a time. It announces the start on the provider's
 * uiExecutor, calls the gateway on its networkExecutor, and sends success or the error message
 * back through the output port on uiExecutor. The isWorking flag is shared between the calling
 * thread and the worker, and the worker clears it once the result has been dispatched.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_outstorage.gateway;

import com.melvenex.canteen.executor.ExecutorProvider;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class AddMyAssetReceiveApplyUseCase {
    private volatile boolean isWorking = false;
    private AddMyAssetReceiveApplyOutputPort outputPort;
    private AddMyAssetReceiveApplyGateway gateway;
    private ExecutorService taskExecutor;
    private Executor responseHandler;

    public AddMyAssetReceiveApplyUseCase(AddMyAssetReceiveApplyGateway gateway, AddMyAssetReceiveApplyOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        responseHandler = ExecutorProvider.getInstance().uiExecutor();
    }


    public void addMyAssetReceiveApply(AddMyAssetReceiveApplyRequest addMyAssetReceiveApplyRequest) {
        // A call made while another is in flight returns at once, and its request is not queued.
        if (isWorking) return;
        isWorking = true;
        responseHandler.execute(()->{
            outputPort.startRequesting();
        });
        taskExecutor.submit(() -> {
            try {
                AddMyAssetReceiveApplyResponse response = gateway.addMyAssetReceiveApply(addMyAssetReceiveApplyRequest);
                if (response.success) {
                    responseHandler.execute(()->{
                        outputPort.succeed();
                    });
                } else {
                    responseHandler.execute(()->{
                        outputPort.failed(response.errorMessage);
                    });
                }
                isWorking = false;
            } catch (Exception exception) {
                responseHandler.execute(()->{
                    outputPort.failed(exception.getMessage());
                });
                isWorking = false;
            }
        });
    }
}
