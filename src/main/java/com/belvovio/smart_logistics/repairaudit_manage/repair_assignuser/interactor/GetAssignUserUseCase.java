/*
 * Fetches the assignable-user list one request at a time. The gateway runs on the task executor,
 * while startRequesting, succeed and failed are all posted to the response executor.
 * startRequesting is posted before the fetch is submitted. A call made while a fetch is running is
 * silently ignored, so callers must wait for a result before asking again.
 */
package com.belvovio.smart_logistics.repairaudit_manage.repair_assignuser.interactor;

import com.belvovio.smart_logistics.repairaudit_manage.repair_assignuser.gateway.GetAssignUserGateway;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class GetAssignUserUseCase {

    private Executor responseHandler;
    private GetAssignUserGateway gateway;
    private ExecutorService taskExecutor;
    private GetAssignUserOutputPort outputPort;

    /**
     * The calling thread sets this flag and the worker clears it; volatile lets the next call see
     * the worker's reset.
     */
    private volatile boolean isWorking = false;

    public GetAssignUserUseCase(
            GetAssignUserGateway gateway,
            ExecutorService taskExecutor,
            Executor responseHandler,
            GetAssignUserOutputPort outputPort) {

        this.outputPort = outputPort;
        this.gateway = gateway;
        this.taskExecutor = taskExecutor;
        this.responseHandler = responseHandler;
    }

    public void getAssignUserList(GetAssignUserRequest request) {
        // A duplicate call while busy gets no callback at all, not even failed.
        if (isWorking) {
            return;
        }
        isWorking = true;

        responseHandler.execute(() -> {
            outputPort.startRequesting();
        });

        taskExecutor.submit(() -> {
            try {
                GetAssignUserResponse response = gateway.getAssignUserList(request);
                if (response.success) {
                    responseHandler.execute(() -> {
                        // response.data can be null here if the server reported success without
                        // data.
                        outputPort.succeed(response.data);
                    });
                } else {
                    responseHandler.execute(() -> {
                        outputPort.failed(response.errorMessage);
                    });
                }

                // This is reset right after the result is posted, before that callback necessarily
                // runs on the response executor.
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
