/*
 * Sends one nullify request for a record with a reason on the network executor and reports through
 * the output port on the UI executor. The call posts startRequesting, then the worker posts
 * succeed or failed from the gateway's ZysHttpResponse. A busy flag allows only one request at a
 * time per instance.
 */
package com.belvovio.smart_logistics.inspection.worker.interactor;

import com.belvovio.smart_logistics.inspection.worker.gateway.NullifyInspectionExcepGateway;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.melvenex.canteen.executor.ExecutorProvider;
import com.melvenex.canteen.http.zys.ZysHttpResponse;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class NullifyInspectionExcepUseCase {
    private NullifyInspectionExcepGateway gateway;

    /**
     * Volatile since the caller sets it and the worker thread clears it.
     */
    private volatile boolean isWorking = false;
    private ExecutorService taskExecutor;
    private Executor responseHandler;
    private NullifyInspectionExcepOutputPort outputPort;

    public NullifyInspectionExcepUseCase(NullifyInspectionExcepGateway gateway, NullifyInspectionExcepOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        responseHandler = ExecutorProvider.getInstance().uiExecutor();
    }

    public void nullifyInspectionExcep(int recordId, String nullifyReason) {
        // A second call while one is pending returns at once with no callback, so its record and
        // reason are lost.
        if (isWorking) { return; }
        isWorking = true;

        responseHandler.execute(() -> outputPort.startRequesting());

        taskExecutor.submit(() -> {
            try {
                // Only success and errorMessage are read; the response body is not used.
                final ZysHttpResponse response = gateway.nullifyInspectionExcep(recordId, nullifyReason);
                if (response.success) {
                    responseHandler.execute(() -> outputPort.succeed());
                } else {
                    responseHandler.execute(() -> outputPort.failed(CommonUtil.handleNullErrMsg(response.errorMessage)));
                }
                // Reset after queueing the callback, so the next request may start before the UI
                // has handled this one.
                isWorking = false;
            } catch (Exception e) {
                // Any exception from the gateway is reported with its raw message, not passed
                // through handleNullErrMsg.
                responseHandler.execute(() -> outputPort.failed(e.getMessage()));
                isWorking = false;
            }
        });
    }
}
