/*
 * Fetches a page of review records on taskExecutor and reports back through responseHandler in the
 * same way as the add use case: startRequesting, then succeed with the page or failed with a
 * message. Only one request runs at a time. isWorking is set before the task is submitted and
 * cleared once the result or exception has been handled.
 */
package com.belvovio.smart_logistics.vehicle_dossier.review_record.interactor;

import com.belvovio.smart_logistics.vehicle_dossier.review_record.gateway.GetReviewRecordGateway;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class GetReviewRecordUseCase {

    private GetReviewRecordOutputPort outputPort;
    private GetReviewRecordGateway gateway;
    private ExecutorService taskExecutor;
    private Executor responseHandler;
    private volatile boolean isWorking = false;

    public GetReviewRecordUseCase(GetReviewRecordGateway gateway,
                                  ExecutorService taskExecutor,
                                  Executor responseHandler,
                                  GetReviewRecordOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        this.taskExecutor = taskExecutor;
        this.responseHandler = responseHandler;
    }

    public void getReviewRecordList(GetReviewRecordRequest request) {
        // A page request made while another is in flight is dropped, so a caller that pages
        // quickly must ask again after the current result arrives.
        if(isWorking){
            return;
        }

        isWorking = true;
        responseHandler.execute(() -> outputPort.startRequesting());
        taskExecutor.submit(() -> {
            try{
                GetReviewRecordResponse response = gateway.getReviewRecordList(request);
                if(response.success){
                    // response.data can be null when the server reports success without a body, so
                    // the port's succeed must handle null.
                    responseHandler.execute(() -> outputPort.succeed(response.data));
                }else{
                    responseHandler.execute(() -> outputPort.failed(response.errorMessage));
                }
                isWorking = false;
            }catch (Exception e){
                // Exceptions are reported the same way as server failures, and e.getMessage() may
                // be null.
                responseHandler.execute(() -> outputPort.failed(e.getMessage()));
                isWorking = false;
            }
        });
    }

}
