/*
 * Fetches the facility list off the calling thread, one fetch at a time. The gateway call runs on
 * the task executor, and startRequesting, succeed or failed are posted to the output port through
 * the response executor. The volatile isWorking flag is shared by the caller and worker threads
 * and turns away calls while a fetch is in flight.
 */
package com.belvovio.smart_logistics.meeting_manage.meeting_reservation.interactor;

import com.belvovio.smart_logistics.meeting_manage.meeting_reservation.gateway.GetFacilityListGateway;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class GetFacilityUseCase {
    private GetFacilityListGateway gateway;
    private ExecutorService taskExecutor;
    private Executor responseHandler;
    private GetFacilityOutputPort outputPort;
    private volatile boolean isWorking = false;

    public GetFacilityUseCase(
            GetFacilityListGateway gateway, ExecutorService taskExecutor,
            Executor responseHandler,
            GetFacilityOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        this.taskExecutor = taskExecutor;
        this.responseHandler = responseHandler;
    }

    public void getFacilityList() {
        // Overlapping calls are dropped, not queued, and the caller gets no callback for them.
        if (isWorking) return;
        isWorking = true;
        responseHandler.execute(new Runnable() {
            @Override
            public void run() {
                outputPort.startRequesting();
            }
        });

        taskExecutor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // The call takes no parameters, so every accepted call asks the gateway for
                    // the same list.
                    GetFacilityResponse response = gateway.getFacilityList();
                    if (response.success) {
                        responseHandler.execute(new Runnable() {
                            @Override
                            public void run() {
                                outputPort.succeed(response.data);
                            }
                        });
                    } else {
                        responseHandler.execute(new Runnable() {
                            @Override
                            public void run() {
                                outputPort.failed(response.errorMessage);
                            }
                        });
                    }
                    // Reset on the worker thread after posting, not after the output port has
                    // handled the result.
                    isWorking = false;
                } catch (Exception e) {
                    // Any exception from the gateway or from reading the response is reported
                    // through failed with its message. The flag is still reset, so later calls are
                    // not blocked.
                    responseHandler.execute(new Runnable() {
                        @Override
                        public void run() {
                            outputPort.failed(e.getMessage());
                        }
                    });
                    isWorking = false;
                }
            }
        });
    }
}
