/*
 * Runs a token refresh off the caller's thread and reports progress through
 * RefreshTokenOutputPort. An accepted call queues startRequesting on the response executor, runs
 * the gateway on the network executor, then queues succeed or failed with the outcome. The
 * volatile isWorking flag makes calls made during a running request return at once, with no
 * callback for them.
 */
package com.belvovio.smart_logistics.main.child_piece.home.refresh_token.interactor;

import com.belvovio.smart_logistics.main.child_piece.home.refresh_token.gateway.RefreshTokenGateway;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.melvenex.canteen.executor.ExecutorProvider;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class RefreshTokenUseCase {

    private RefreshTokenGateway gateway;
    private Executor responseHandler;
    private ExecutorService taskExecutor;
    private RefreshTokenOutputPort outputPort;

    /**
     * Cleared on every completion path, exceptions included; a path that skipped the reset would
     * make all later calls be ignored.
     */
    private volatile boolean isWorking = false;

    public RefreshTokenUseCase(RefreshTokenGateway gateway, RefreshTokenOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        this.taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        this.responseHandler = ExecutorProvider.getInstance().uiExecutor();
    }

    public void refreshToken(String token) {
        if (isWorking) {
            return;
        }
        isWorking = true;
        // Queued before the task is submitted, so it sits ahead of any result callback on the
        // response executor.
        responseHandler.execute(() -> {
            outputPort.startRequesting();
        });
        taskExecutor.submit(() -> {
            try {
                RefreshTokenResponse response = this.gateway.refreshToken(token);
                if (response.success) {
                    responseHandler.execute(() -> {
                        outputPort.succeed();
                    });
                } else {
                    responseHandler.execute(() -> {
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
