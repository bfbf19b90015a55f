/*
 * Runs one company-list fetch at a time. The gateway call runs on the task executor, and every
 * output-port callback is posted through the response executor. The volatile isWorking flag is the
 * only shared state. It is set before the task is submitted and cleared when the task ends, so
 * calls made while a fetch is in flight are dropped.
 */
package com.belvovio.smart_logistics.meetingroom_manage.get_base_company.interactor;

import com.belvovio.smart_logistics.meetingroom_manage.get_base_company.gateway.GetBaseCompanyGateway;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class GetBaseCompanyUseCase {

    private volatile boolean isWorking = false;

    private GetBaseCompanyOutputPort outputPort;

    private GetBaseCompanyGateway gateway;

    private ExecutorService taskExecutor;

    private Executor responseHandler;

    public GetBaseCompanyUseCase(
            GetBaseCompanyGateway gateway,
            ExecutorService taskExecutor,
            Executor responseHandler,
            GetBaseCompanyOutputPort output
    ) {
        this.outputPort = output;
        this.gateway = gateway;
        this.taskExecutor = taskExecutor;
        this.responseHandler = responseHandler;
    }

    public void getBaseCompanyList() {

        // A call made while isWorking is true returns without any callback, not even failed.
        if (isWorking) {
            return;
        }
        isWorking = true;

        // startRequesting is queued before the task is submitted. With a single-threaded response
        // executor, it therefore runs before the result callback.
        this.responseHandler.execute(() -> outputPort.startRequesting());

        this.taskExecutor.submit(() -> {
            try {

                GetBaseCompanyResponse response = gateway.getBaseCompanyList();

                if (response.success) {
                    responseHandler.execute(() -> outputPort.succeed(response.data));
                } else {
                    responseHandler.execute(() -> outputPort.failed(response.errorMessage));
                }

                // The flag is cleared once the callback is queued, not after it runs, so a new
                // fetch can start before the consumer sees this result.
                this.isWorking = false;

            } catch (Exception exception) {
                // An exception thrown by the gateway reaches failed with its message, which may be
                // null. isWorking is reset here as well, so a failure does not block later
                // fetches.
                responseHandler.execute(() -> outputPort.failed(exception.getMessage()));
                this.isWorking = false;
            }
        });
    }
}
