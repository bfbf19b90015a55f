/*
 * Runs the token request on a caller-supplied executor and posts progress and results to the
 * output port through the UI executor. The volatile isWorking flag makes calls made while a
 * request is in flight return at once. It is cleared after the result callback is posted, in both
 * the normal path and the exception path.
 */
package com.belvovio.smart_logistics.get_mkb_token.interactor;

import com.belvovio.smart_logistics.get_mkb_token.gateway.GetMkbUserTokenGateway;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class GetMkbUserTokenUseCase {
    private GetMkbUserTokenGateway gateway;
    private GetMkbUserTokenOutputPort outputPort;
    private ExecutorService taskExecutor;
    private Executor responseHandler;
    private volatile boolean isWorking = false;
    /**
     * Both executors are injected, so passing a same-thread executor for each makes the whole call
     * run synchronously.
     */
    public GetMkbUserTokenUseCase(GetMkbUserTokenGateway gateway, ExecutorService executor, Executor uiExecutor, GetMkbUserTokenOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        taskExecutor = executor;
        responseHandler = uiExecutor;
    }

    public void getMkbUserToken() {
        if (isWorking) {
            return;
        }
        isWorking = true;
        // Posted before submission, so on a serial UI executor startRequesting runs before succeed
        // or failed.
        responseHandler.execute(() -> outputPort.startRequesting());
        taskExecutor.submit(() -> {
            try {
                GetMkbUserTokenResponse response = gateway.getMkbUserToken();
                if (response.success) {
                    responseHandler.execute(() -> outputPort.succeed(response.tokenDto));
                } else {
                    responseHandler.execute(() -> outputPort.failed(response.errorMessage));
                }
                isWorking = false;
            } catch (Exception exception) {
                // Exceptions thrown by the gateway are reported through failed with their message,
                // which can be null.
                responseHandler.execute(() -> outputPort.failed(exception.getMessage()));
                isWorking = false;
            }
        });
    }
}
