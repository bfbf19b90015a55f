/*
 * Runs one receive-allot submission at a time. The gateway call runs on the network executor, and
 * each callback is posted through the UI executor: startRequesting first, then succeed or failed.
 * A volatile flag turns away calls made while a submission is running.
 */
package com.belvovio.smart_logistics.asset_myallot.submit_receive_allot.interactor;

import com.belvovio.smart_logistics.asset_myallot.submit_receive_allot.gateway.SubmitReceiveAllotGateway;
import com.melvenex.canteen.executor.ExecutorProvider;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class SubmitReceiveAllotUseCase {

    private SubmitReceiveAllotGateway gateway;

    private SubmitReceiveAllotOutputPort outputPort;

    private volatile boolean isWorking = false;

    private ExecutorService taskExecutor;

    private Executor responseHandler;

    public SubmitReceiveAllotUseCase(SubmitReceiveAllotGateway gateway, SubmitReceiveAllotOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        responseHandler = ExecutorProvider.getInstance().uiExecutor();
    }

    public void submitReceiveAllot(SubmitReceiveAllotRequest request) {
        // A call that arrives while a submission runs returns with no callback at all.
        if (isWorking) {
            return;
        }

        isWorking = true;
        responseHandler.execute(() -> outputPort.startRequesting());

        taskExecutor.submit(() -> {
            try {
                SubmitReceiveAllotResponse response = gateway.submitReceiveAllot(request);
                if (response.success) {
                    responseHandler.execute(() -> outputPort.succeed());
                } else {
                    responseHandler.execute(() -> outputPort.failed(response.errorMessage));
                }
                // The flag is cleared on the worker thread right after posting, so a new
                // submission can start before the posted callback has run.
                isWorking = false;
            } catch (Exception e) {
                // Any exception from the gateway, including a null response dereferenced above, is
                // reported with its message, which may be null.
                responseHandler.execute(() -> outputPort.failed(e.getMessage()));
                isWorking = false;
            }
        });
    }
}
