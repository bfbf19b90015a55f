/*
 * Runs one update check at a time: the gateway call happens on the network executor, and every
 * output-port callback is posted to the UI executor. startCheckUpdate is queued before the task is
 * submitted. Each accepted check then ends in a success or failure callback, thrown exceptions
 * included.
 */
package com.belvovio.smart_logistics.main.child_piece.checkUpdate.interactor;

import com.belvovio.smart_logistics.main.child_piece.checkUpdate.gateway.CheckUpdateGateway;
import com.melvenex.canteen.executor.ExecutorProvider;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class CheckUpdateUseCase {
    private CheckUpdateGateway gateway;
    private CheckUpdateOutputPort outputPort;
    private ExecutorService taskExecutor;
    private Executor responseHandler;

    /**
     * Volatile so the worker's reset is seen by the next caller; while true, further calls return
     * at once without queuing anything.
     */
    private volatile boolean isWorking = false;

    public CheckUpdateUseCase(CheckUpdateGateway gateway, CheckUpdateOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        this.taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        this.responseHandler = ExecutorProvider.getInstance().uiExecutor();
    }

    public void checkUpdate() {
        if (isWorking) {
            return;
        }
        isWorking = true;
        responseHandler.execute(() -> {
            outputPort.startCheckUpdate();
        });
        taskExecutor.submit(() -> {
            try {
                CheckUpdateResponse response = gateway.checkUpdate();
                if (response.success) {
                    responseHandler.execute(() -> {
                        outputPort.checkUpdateSuccess(response.data);
                    });
                } else {
                    responseHandler.execute(() -> {
                        outputPort.checkUpdateFailed(response.errorMessage);
                    });
                }
                // Cleared on the worker right after posting, so a new check may start before this
                // one's callback has run on the UI executor.
                isWorking = false;
            } catch (Exception exception) {
                // Gateway exceptions, including a null response, become a failure carrying the
                // exception message, which may itself be null.
                responseHandler.execute(() -> {
                    outputPort.checkUpdateFailed(exception.getMessage());
                });
                isWorking = false;
            }
        });
    }
}
