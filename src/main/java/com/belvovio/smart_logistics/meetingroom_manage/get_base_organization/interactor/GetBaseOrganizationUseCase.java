/*
 * Runs organization-list fetches one at a time, either filtered by company or for all
 * organizations. Both methods share one isWorking flag and one output port, so a call to either is
 * dropped while a fetch from the other is still in flight. Gateway calls run on the task executor.
 * startRequesting and the result callbacks are posted through the response executor.
 */
package com.belvovio.smart_logistics.meetingroom_manage.get_base_organization.interactor;

import com.belvovio.smart_logistics.meetingroom_manage.get_base_organization.gateway.GetBaseOrganizationGateway;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class GetBaseOrganizationUseCase {

    /**
     * Volatile so that the reset made on the worker thread is seen by the thread that calls the
     * fetch methods.
     */
    private volatile boolean isWorking = false;

    private GetBaseOrganizationOutputPort outputPort;

    private GetBaseOrganizationGateway gateway;

    private ExecutorService taskExecutor;

    private Executor responseHandler;

    public GetBaseOrganizationUseCase(
            GetBaseOrganizationGateway gateway,
            ExecutorService taskExecutor,
            Executor responseHandler,
            GetBaseOrganizationOutputPort output
    ) {
        this.outputPort = output;
        this.gateway = gateway;
        this.taskExecutor = taskExecutor;
        this.responseHandler = responseHandler;
    }

    public void getBaseOrganizationList(boolean filter, Integer companyId) {

        // A dropped call gets no callback at all. A caller who asks for another company mid-fetch
        // only receives the earlier result.
        if (isWorking) {
            return;
        }
        isWorking = true;

        // Queued before the task is submitted. With a single-threaded response executor, it
        // precedes the result callback.
        this.responseHandler.execute(() -> outputPort.startRequesting());

        this.taskExecutor.submit(() -> {
            try {

                // The lambda captures filter and companyId, so the values passed at call time are
                // used even though the request runs later.
                GetBaseOrganizationResponse response = gateway.getBaseOrganizationList(filter, companyId);

                if (response.success) {
                    responseHandler.execute(() -> outputPort.succeed(response.data));
                } else {
                    responseHandler.execute(() -> outputPort.failed(response.errorMessage));
                }

                // The flag is cleared after the callback is queued, not after it runs, so a new
                // fetch may start before the consumer sees this result.
                this.isWorking = false;

            } catch (Exception exception) {
                // Gateway exceptions become failed with the exception message, which may be null.
                // The flag is reset here as well, so one failure does not block later fetches.
                responseHandler.execute(() -> outputPort.failed(exception.getMessage()));
                this.isWorking = false;
            }
        });
    }

    public void getBaseOrganizationAllList() {

        // Uses the same guard and flag as the filtered fetch. The output port therefore cannot
        // tell which of the two methods produced a result.
        if (isWorking) {
            return;
        }
        isWorking = true;

        this.responseHandler.execute(() -> outputPort.startRequesting());

        this.taskExecutor.submit(() -> {
            try {

                GetBaseOrganizationResponse response = gateway.getBaseOrganizationAllList();

                if (response.success) {
                    responseHandler.execute(() -> outputPort.succeed(response.data));
                } else {
                    responseHandler.execute(() -> outputPort.failed(response.errorMessage));
                }

                this.isWorking = false;

            } catch (Exception exception) {
                // The exception path mirrors the filtered fetch: the message reaches failed, and
                // isWorking is cleared so that later calls proceed.
                responseHandler.execute(() -> outputPort.failed(exception.getMessage()));
                this.isWorking = false;
            }
        });
    }
}
