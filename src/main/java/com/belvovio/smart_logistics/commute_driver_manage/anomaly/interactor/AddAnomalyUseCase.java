/*
 * Runs one anomaly upload at a time: it posts the start, calls the gateway on the task executor,
 * and posts success or failure back through the response executor. The volatile isWorking flag is
 * read by the caller and cleared by the worker, and gates new requests until the current one ends.
 */
package com.belvovio.smart_logistics.commute_driver_manage.anomaly.interactor;

import com.belvovio.smart_logistics.commute_driver_manage.anomaly.gateway.AddAnomalyGateway;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

/**
 * <pre>
 *      desc   : 上传异常信息
 * </pre>
 */
public class AddAnomalyUseCase {

    private volatile boolean isWorking = false;
    private AddAnomalyOutputPort outputPort;
    private AddAnomalyGateway gateway;
    private ExecutorService taskExecutor;
    private Executor responseHandler;

    public AddAnomalyUseCase(AddAnomalyGateway gateway, ExecutorService taskExecutor, Executor responseHandler, AddAnomalyOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        this.taskExecutor = taskExecutor;
        this.responseHandler = responseHandler;
    }

    public void addAnomaly(AddAnomalyRequest request) {
        // While a request is in flight, further calls return silently without any output callback.
        if (isWorking) {
            return;
        }
        isWorking = true;
        responseHandler.execute(() -> outputPort.startRequesting());
        taskExecutor.submit(() -> {
            try {
                AddAnomalyResponse response = gateway.addAnomaly(request);
                if (response.success) {
                    responseHandler.execute(() -> outputPort.succeed());
                } else {
                    responseHandler.execute(() -> outputPort.failed(response.errorMessage));
                }
                isWorking = false;
            } catch (Exception e) {
                // Any exception from the gateway, such as a NullPointerException from an unset
                // Boolean, is reported through failed; getMessage may be null.
                responseHandler.execute(() -> outputPort.failed(e.getMessage()));
                isWorking = false;
            }
        });

    }
}
