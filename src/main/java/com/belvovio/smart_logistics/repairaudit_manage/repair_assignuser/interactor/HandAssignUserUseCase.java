/*
 * Sends one manual work-order assignment at a time through the gateway on the task executor. Each
 * listener callback is posted to the response executor, beginning with startRequesting and ending
 * with succeed or failed. Because the flag is checked first, repeated taps while a request is in
 * flight are dropped without queuing.
 */
package com.belvovio.smart_logistics.repairaudit_manage.repair_assignuser.interactor;

import com.belvovio.smart_logistics.repairaudit_manage.repair_assignuser.gateway.HandAssignUserGateway;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class HandAssignUserUseCase {

    private Executor responseHandler;
    private HandAssignUserGateway gateway;
    private ExecutorService taskExecutor;
    private HandAssignUserOutputPort outputPort;

    /**
     * Written from both the calling thread and the worker; volatile makes each thread see the
     * other's latest value.
     */
    private volatile boolean isWorking = false;

    public HandAssignUserUseCase(
            HandAssignUserGateway gateway,
            ExecutorService taskExecutor,
            Executor responseHandler,
            HandAssignUserOutputPort outputPort) {

        this.outputPort = outputPort;
        this.gateway = gateway;
        this.taskExecutor = taskExecutor;
        this.responseHandler = responseHandler;
    }

    public void handAssignUser(HandAssignUserRequest request) {
        // An ignored call produces no callback, so the caller cannot tell it was dropped.
        if (isWorking) {
            return;
        }
        isWorking = true;

        responseHandler.execute(() -> {
            outputPort.startRequesting();
        });

        taskExecutor.submit(() -> {
            try {
                HandAssignUserResponse response = gateway.handAssignUser(request);
                if (response.success) {
                    responseHandler.execute(() -> {
                        outputPort.succeed();
                    });
                } else {
                    responseHandler.execute(() -> {
                        outputPort.failed(response.errorMessage);
                    });
                }

                // The flag is cleared after the result is posted, so the listener may start
                // another assignment from within its callback.
                isWorking = false;
            } catch (Exception exception) {
                responseHandler.execute(() -> {
                    outputPort.failed(exception.getMessage());
                });

                // This reset in the catch path stops a gateway exception from blocking every later
                // assignment.
                isWorking = false;
            }
        });
    }


}
