/*
 * Sends a driver replacement for a commute arrangement on the task executor and reports to the
 * output port through the response handler. startRequesting is queued before the worker is
 * submitted; the worker calls the gateway and queues succeed, which carries no data, or failed
 * with a message. The volatile isWorking flag is shared by the caller and the worker and permits
 * one replacement at a time.
 */
package com.belvovio.smart_logistics.commute_driver_manage.driver_linedetail.interactor;

import com.belvovio.smart_logistics.commute_driver_manage.driver_linedetail.gateway.ReplaceDriverGateway;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class ReplaceDriverUseCase {

    private volatile boolean isWorking = false;
    private ReplaceDriverOutputPort outputPort;
    private ReplaceDriverGateway gateway;
    private ExecutorService taskExecutor;
    private Executor responseHandler;

    public ReplaceDriverUseCase(
            ReplaceDriverGateway gateway,
            ExecutorService taskExecutor,
            Executor responseHandler,
            ReplaceDriverOutputPort outputPort
    ) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        this.taskExecutor = taskExecutor;
        this.responseHandler = responseHandler;
    }

    public void replaceDriver(int carDriverId, int commuteDateArrangeId) {
        // A second replacement requested before the first finishes is dropped silently, with no
        // startRequesting and no result callback.
        if (this.isWorking) {
            return;
        }

        this.isWorking = true;

        this.responseHandler.execute(() -> {
            this.outputPort.startRequesting();
        });

        this.taskExecutor.submit(() -> {
            try {
                ReplaceDriverResponse response = this.gateway.replaceDriver(carDriverId, commuteDateArrangeId);

                // Success carries no payload, so the caller learns only that the server accepted
                // the change.
                if (response.success) {
                    this.responseHandler.execute(() -> {
                        this.outputPort.succeed();
                    });
                } else {
                    this.responseHandler.execute(() -> {
                        this.outputPort.failed(response.errorMessage);
                    });
                }

                this.isWorking = false;
            } catch (Exception e) {
                this.responseHandler.execute(() -> {
                    // Any exception from the gateway becomes failed with its message, possibly
                    // null; the flag is cleared on both paths so a later replacement can run.
                    this.outputPort.failed(e.getMessage());
                });
                this.isWorking = false;
            }
        });
    }

}
