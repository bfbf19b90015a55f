/*
 * Fetches the user's application away from the calling thread and reports it through the output
 * port. getApply sets a busy flag and posts startRequesting to responseHandler. It then runs the
 * gateway call on taskExecutor. The outcome, or a thrown exception's message, is posted back to
 * responseHandler, and the flag is cleared so that a later call can start another fetch.
 */
package com.belvovio.smart_logistics.dormitory_user.get_user_apply.interactor;

import com.belvovio.smart_logistics.dormitory_user.get_user_apply.gateway.GetUserApplyGateway;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class GetUserApplyUseCase {

    private GetUserApplyGateway gateway;
    private ExecutorService taskExecutor;
    private Executor responseHandler;
    private GetUserApplyOutputPort outputPort;

    public GetUserApplyUseCase(
            GetUserApplyGateway gateway,
            ExecutorService taskExecutor,
            Executor responseHandler,
            GetUserApplyOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        this.taskExecutor = taskExecutor;
        this.responseHandler = responseHandler;
    }

    /**
     * The flag is set before any work is queued and cleared inside the task after the outcome is
     * posted. It is volatile so the next caller sees the clear made on the task thread.
     */
    private volatile boolean isWorking = false;

    public void getApply() {
        // A call made while a fetch is still running is dropped with no callback at all.
        if (isWorking) {
            return;
        }
        isWorking = true;
        responseHandler.execute(() -> {
            outputPort.startRequesting();
        });
        taskExecutor.submit(() -> {
            try {
                GetUserApplyResponse response = gateway.getApply();
                if (response.success) {
                    responseHandler.execute(() -> {
                        outputPort.succeed(response.userApply);
                    });
                } else {
                    responseHandler.execute(() -> {
                        outputPort.failed(response.errorMessage);
                    });
                }
                isWorking = false;
            } catch (Exception e) {
                responseHandler.execute(() -> {
                    outputPort.failed(e.getMessage());
                });
                isWorking = false;
            }
        });
    }
}
