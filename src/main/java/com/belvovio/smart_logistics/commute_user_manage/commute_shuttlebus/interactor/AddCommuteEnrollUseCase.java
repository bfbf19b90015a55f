/*
 * Submits one enrollment at a time to the gateway on the task executor and reports through the
 * output port, with each callback posted to the response executor. A call first posts
 * startRequesting; the task then picks succeed or failed from the response's success flag, and a
 * thrown exception becomes failed with its message.
 */
package com.belvovio.smart_logistics.commute_user_manage.commute_shuttlebus.interactor;

import com.belvovio.smart_logistics.commute_user_manage.commute_shuttlebus.gateway.AddCommuteEnrollGateway;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class AddCommuteEnrollUseCase {

    private AddCommuteEnrollOutputPort outputPort;
    private AddCommuteEnrollGateway gateway;
    private Executor responseHandler;
    private ExecutorService taskExecutor;
    private volatile boolean isWorking = false;

    public AddCommuteEnrollUseCase(final AddCommuteEnrollGateway gateway,
                                 final ExecutorService taskExecutor,
                                 final Executor responseHandler,
                                 final AddCommuteEnrollOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        this.taskExecutor = taskExecutor;
        this.responseHandler = responseHandler;
    }

    public void addCommuteEnroll(final AddCommuteEnrollRequest request) {
        // A call made while a request is in flight returns at once, with no callback.
        if (isWorking) {
            return;
        }
        isWorking = true;

        responseHandler.execute(() -> outputPort.startRequesting());

        taskExecutor.submit(() -> {

            try {
                final AddCommuteEnrollResponse response = gateway.addCommuteEnroll(request);
                if (response.success) {
                    responseHandler.execute(() -> outputPort.succeed());
                } else {
                    responseHandler.execute(() -> outputPort.failed(response.errorMessage));
                }
                // Cleared after the outcome is posted, not after the port runs it, so a new call
                // may be accepted before the port has handled this outcome.
                isWorking = false;
            } catch (Exception e) {
                responseHandler.execute(() -> outputPort.failed(e.getMessage()));
                isWorking = false;
            }
        });
    }
}
