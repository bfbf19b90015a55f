/*
 * Fetches the records for one asset id on a background executor and reports each stage to the
 * output port through the response executor. A volatile flag lets only one request run at a time,
 * and calls made while it is set do nothing. startRequesting is posted first, then the gateway
 * call runs on the task executor, and its outcome is posted back as succeed or failed.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_instorage.records.interactor;

import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_instorage.records.gateway.GetAssetInfoRecordsGateway;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class GetAssetInfoRecordsUseCase {
    private volatile boolean isWorking = false;

    private ExecutorService taskExecutor;

    private Executor responseHandler;

    private GetAssetInfoRecordsGateway gateway;

    private GetAssetInfoRecordsOutputPort outputPort;

    public GetAssetInfoRecordsUseCase(GetAssetInfoRecordsGateway gateway, ExecutorService executor, Executor responseHandler, GetAssetInfoRecordsOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        this.taskExecutor = executor;
        this.responseHandler = responseHandler;
    }


    public void getAssetRecords(final String id) {
        // A call made while a request is in flight returns at once without queueing, so the id
        // passed in that call is not fetched.
        if (isWorking) {
            return;
        }
        isWorking = true;
        responseHandler.execute(() -> outputPort.startRequesting());

        taskExecutor.submit(() -> {
            try {
                final GetAssetInfoRecordsResponse response = gateway.getAssetRecords(id);

                if (response.success) {
                    responseHandler.execute(() -> outputPort.succeed(response.infoExtList));
                } else {
                    responseHandler.execute(() -> outputPort.failed(response.errorMessage));
                }
                // The flag is cleared once the outcome is posted, so the next getAssetRecords call
                // can start a new request.
                isWorking = false;
            } catch (Exception e) {
                // A gateway exception, or a null response whose success field is read, ends here,
                // reports the exception message and still clears the flag.
                responseHandler.execute(() -> outputPort.failed(e.getMessage()));
                isWorking = false;
            }
        });
    }
}
