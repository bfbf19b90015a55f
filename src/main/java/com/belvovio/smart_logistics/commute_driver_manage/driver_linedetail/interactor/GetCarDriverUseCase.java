/*
 * Runs a driver-list fetch on the task executor and reports to the output port through the
 * response handler, keeping the gateway's network call off the handler. The order is fixed:
 * startRequesting is queued first, then the worker calls the gateway and queues succeed with the
 * data or failed with a message. The volatile isWorking flag is shared between the caller and the
 * worker and lets only one fetch run at a time.
 */
package com.belvovio.smart_logistics.commute_driver_manage.driver_linedetail.interactor;

import com.belvovio.smart_logistics.commute_driver_manage.driver_linedetail.gateway.GetCarDriverGateway;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class GetCarDriverUseCase {

    private volatile boolean isWorking = false;
    private GetCarDriverOutputPort outputPort;
    private GetCarDriverGateway gateway;
    private ExecutorService taskExecutor;
    private Executor responseHandler;

    public GetCarDriverUseCase(
            GetCarDriverGateway gateway,
            ExecutorService taskExecutor,
            Executor responseHandler,
            GetCarDriverOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        this.taskExecutor = taskExecutor;
        this.responseHandler = responseHandler;
    }

    public void getCarDriverList(GetCarDriverRequest request) {
        // A call made while a fetch is still in flight is dropped without any callback, so its
        // filters and paging are lost.
        if (this.isWorking) {
            return;
        }

        this.isWorking = true;

        this.responseHandler.execute(() -> {
            this.outputPort.startRequesting();
        });

        this.taskExecutor.submit(() -> {
            try {
                GetCarDriverResponse response = this.gateway.getCarDriverList(request);

                if (response.success) {
                    this.responseHandler.execute(() -> {
                        this.outputPort.succeed(response.data);
                    });
                } else {
                    this.responseHandler.execute(() -> {
                        this.outputPort.failed(response.errorMessage);
                    });
                }

                this.isWorking = false;
            } catch (Exception e) {
                this.responseHandler.execute(() -> {
                    this.outputPort.failed(e.getMessage());
                });
                this.isWorking = false;
            }
        });
    }

}
