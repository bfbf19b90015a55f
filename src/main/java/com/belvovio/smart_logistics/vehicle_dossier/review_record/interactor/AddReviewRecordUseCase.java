/*
 * Runs an add-review-record request off the caller's thread. The gateway call goes to
 * taskExecutor, and every callback to the output port goes through responseHandler. The port sees
 * startRequesting, then succeed, or failed with the message from the gateway or from the
 * exception.
 */
package com.belvovio.smart_logistics.vehicle_dossier.review_record.interactor;

import com.belvovio.smart_logistics.vehicle_dossier.review_record.gateway.AddReviewRecordGateway;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class AddReviewRecordUseCase {

    private AddReviewRecordOutputPort outputPort;
    private AddReviewRecordGateway gateway;
    private ExecutorService taskExecutor;
    private Executor responseHandler;
    /**
     * Stops overlapping submissions. It is volatile so the calling thread sees the reset made on
     * the worker.
     */
    private volatile boolean isWorking = false;

    public AddReviewRecordUseCase(AddReviewRecordGateway gateway,
                                  ExecutorService taskExecutor,
                                  Executor responseHandler,
                                  AddReviewRecordOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        this.taskExecutor = taskExecutor;
        this.responseHandler = responseHandler;
    }

    public void addReviewRecord(AddReviewRecordRequest request) {
        // A call made while an earlier one is still running is dropped, not queued.
        if(isWorking){
            return;
        }

        isWorking = true;
        // This is queued before the task is submitted, so with a serial responseHandler
        // startRequesting reaches the port before the result does.
        responseHandler.execute(() -> outputPort.startRequesting());
        taskExecutor.submit(() -> {
            try{
                AddReviewRecordResponse response = gateway.addReviewRecord(request);
                if(response.success){
                    responseHandler.execute(() -> outputPort.succeed());
                }else{
                    responseHandler.execute(() -> outputPort.failed(response.errorMessage));
                }
                isWorking = false;
            }catch (Exception e){
                responseHandler.execute(() -> outputPort.failed(e.getMessage()));
                isWorking = false;
            }
        });
    }

}
