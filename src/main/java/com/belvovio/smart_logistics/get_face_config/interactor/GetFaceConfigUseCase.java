/*
 * Runs the face config request on the network executor and delivers progress and results to the
 * output port through the UI executor. A volatile isWorking flag drops calls made while a request
 * is in flight. The flag is cleared inside the worker task after the result callback is posted,
 * both when the gateway reports failure and when it throws.
 */
package com.belvovio.smart_logistics.get_face_config.interactor;

import com.belvovio.smart_logistics.get_face_config.gateway.GetFaceConfigGateway;
import com.melvenex.canteen.executor.ExecutorProvider;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class GetFaceConfigUseCase {
    private GetFaceConfigGateway gateway;
    private GetFaceConfigOutputPort outputPort;
    private ExecutorService taskExecutor;
    private Executor responseHandler;
    /**
     * Guards against overlapping requests; only the worker task resets it.
     */
    private volatile boolean isWorking = false;
    public GetFaceConfigUseCase(GetFaceConfigGateway gateway, GetFaceConfigOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        // Both executors come from the shared provider; the token use case instead takes them as
        // constructor arguments.
        taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        responseHandler = ExecutorProvider.getInstance().uiExecutor();
    }

    public void getFaceConfig() {
        if (isWorking) {
            return;
        }
        isWorking = true;
        // Posted before the task is submitted, so on a serial UI executor the loading state runs
        // ahead of any result callback.
        responseHandler.execute(() -> outputPort.startRequesting());
        taskExecutor.submit(() -> {
            try {
                GetFaceConfigResponse response = gateway.getFaceUploadEnable();
                if (response.success) {
                    responseHandler.execute(() -> outputPort.succeed(response.data));
                } else {
                    responseHandler.execute(() -> outputPort.failed(response.errorMessage));
                }
                isWorking = false;
            } catch (Exception exception) {
                responseHandler.execute(() -> outputPort.failed(exception.getMessage()));
                isWorking = false;
            }
        });
    }
}
