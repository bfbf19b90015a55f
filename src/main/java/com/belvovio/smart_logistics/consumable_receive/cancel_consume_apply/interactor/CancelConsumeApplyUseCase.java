/*
 * Cancels one consumable application at a time, following the same flow as the apply use case.
 * startRequesting is posted to the UI executor, the gateway runs on the network executor, and the
 * outcome is posted back to the UI executor. isWorking blocks a second cancel until the first
 * gateway call returns or throws.
 */
package com.belvovio.smart_logistics.consumable_receive.cancel_consume_apply.interactor;

import com.belvovio.smart_logistics.consumable_receive.cancel_consume_apply.gateway.CancelConsumeApplyGateway;
import com.melvenex.canteen.executor.ExecutorProvider;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class CancelConsumeApplyUseCase {
    private CancelConsumeApplyOutputPort outputPort;
    private CancelConsumeApplyGateway gateway;
    private ExecutorService taskExecutor;
    private Executor responseHandler;
    /**
     * Volatile so that a clear made on the network thread is visible to later calls on the
     * caller's thread.
     */
    private volatile boolean isWorking = false;

    public CancelConsumeApplyUseCase(CancelConsumeApplyGateway gateway, CancelConsumeApplyOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        responseHandler = ExecutorProvider.getInstance().uiExecutor();
    }

    public void cancelConsumeApply(int id) {
        // While a cancel is in flight, further calls are ignored with no callback, even calls for
        // a different id.
        if (isWorking) {
            return;
        }
        isWorking = true;

        // startRequesting is queued on the UI executor before the network task is submitted.
        responseHandler.execute(() -> outputPort.startRequesting());
        taskExecutor.submit(() -> {
            try {
                CancelConsumeApplyResponse response = gateway.cancelConsumeApply(id);
                if (response.success) {
                    responseHandler.execute(() -> outputPort.succeed());
                } else {
                    responseHandler.execute(() -> outputPort.failed(response.errorMessage));
                }
                isWorking = false;
            } catch (Exception e) {
                // A thrown exception is reported as failed with its message, which can be null.
                responseHandler.execute(() -> outputPort.failed(e.getMessage()));
                isWorking = false;
            }

        });
    }
}
