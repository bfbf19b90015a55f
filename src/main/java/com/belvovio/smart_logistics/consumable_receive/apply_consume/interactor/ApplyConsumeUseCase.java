/*
 * Runs one consumable application at a time. It posts startRequesting to the UI executor, calls
 * the gateway on the network executor, and then posts succeed or failed back to the UI executor.
 * The isWorking flag blocks overlapping submissions and is cleared once the gateway returns or
 * throws.
 */
package com.belvovio.smart_logistics.consumable_receive.apply_consume.interactor;

import com.belvovio.smart_logistics.consumable_receive.apply_consume.gateway.ApplyConsumeGateway;
import com.melvenex.canteen.executor.ExecutorProvider;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class ApplyConsumeUseCase {
    private ApplyConsumeOutputPort outputPort;
    private ApplyConsumeGateway gateway;
    private ExecutorService taskExecutor;
    private Executor responseHandler;
    /**
     * Volatile because it is set on the caller's thread and cleared on a network thread.
     */
    private volatile boolean isWorking = false;

    public ApplyConsumeUseCase(ApplyConsumeGateway gateway, ApplyConsumeOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        responseHandler = ExecutorProvider.getInstance().uiExecutor();
    }

    public void applyConsume(ApplyConsumeRequest request) {
        // A call made while a request is still running is dropped, and no callback fires for it.
        if (isWorking) {
            return;
        }
        isWorking = true;

        responseHandler.execute(() -> outputPort.startRequesting());
        taskExecutor.submit(() -> {
            try {
                ApplyConsumeResponse response = gateway.applyConsume(request);
                if (response.success) {
                    responseHandler.execute(() -> outputPort.succeed());
                } else {
                    responseHandler.execute(() -> outputPort.failed(response.errorMessage));
                }
                isWorking = false;
            } catch (Exception e) {
                // Any exception thrown during the gateway call becomes failed with the exception's
                // message, which can be null.
                responseHandler.execute(() -> outputPort.failed(e.getMessage()));
                isWorking = false;
            }

        });

    }
}
