/*
 * Runs a borrow submission in the background like the list use case: startRequesting on the UI
 * executor, the gateway call on the network executor, then succeed or failed on the UI executor. A
 * volatile busy flag makes a repeat call return at once while a submission is pending, so a double
 * tap does not post the form twice.
 */
package com.belvovio.smart_logistics.asset_myallot.submit_borrow_allot.interactor;

import com.belvovio.smart_logistics.asset_myallot.submit_borrow_allot.gateway.SubmitBorrowAllotGateway;
import com.melvenex.canteen.executor.ExecutorProvider;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class SubmitBorrowAllotUseCase {
    /**
     * Set before the task is queued and cleared only inside it; calls made in between are dropped,
     * not queued.
     */
    private volatile boolean isWorking = false;
    private SubmitBorrowAllotOutputPort outputPort;
    private SubmitBorrowAllotGateway gateway;
    private ExecutorService taskExecutor;
    private Executor responseHandler;

    public SubmitBorrowAllotUseCase(SubmitBorrowAllotGateway gateway, SubmitBorrowAllotOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        this.taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        this.responseHandler = ExecutorProvider.getInstance().uiExecutor();
    }

    /**
     * 使用借用调配申请单提交资产
     *
     * @param param
     */
    public void submitBorrowAllot(SubmitBorrowAllotRequest param) {
        if (isWorking) return;
        isWorking = true;
        responseHandler.execute(() -> outputPort.startRequesting());
        taskExecutor.submit(() -> {
            try {
                SubmitBorrowAllotResponse response = gateway.submitBorrowAllot(param);
                if (response.success)
                    responseHandler.execute(() -> outputPort.succeed());
                else
                    responseHandler.execute(() -> outputPort.failed(response.errorMessage));
                // Cleared only after the result callback is queued, so a submission accepted
                // afterwards has its startRequesting queued behind this result.
                isWorking = false;
            } catch (Exception e) {
                // An exception from the gateway ends the attempt with its message and still
                // releases the busy flag, so the user can retry.
                responseHandler.execute(() -> outputPort.failed(e.getMessage()));
                isWorking = false;
            }
        });
    }
}
