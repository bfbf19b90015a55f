/*
 * Sends one pass request for a record with a reason on the network executor and reports through
 * the output port on the UI executor. startRequesting is posted first, then the worker posts
 * succeed or failed according to the response success flag. A volatile busy flag keeps a single
 * request in flight per instance.
 */
package com.belvovio.smart_logistics.inspection.worker.interactor;

import com.belvovio.smart_logistics.inspection.worker.gateway.PassInspectionFormGateway;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.melvenex.canteen.executor.ExecutorProvider;
import com.melvenex.canteen.http.zys.ZysHttpResponse;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class PassInspectionFormUseCase {
    private PassInspectionFormGateway gateway;

    /**
     * Written by the caller and the worker thread, hence volatile.
     */
    private volatile boolean isWorking = false;
    private ExecutorService taskExecutor;
    private Executor responseHandler;
    private PassInspectionFormOutputPort outputPort;

    public PassInspectionFormUseCase(PassInspectionFormGateway gateway, PassInspectionFormOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        responseHandler = ExecutorProvider.getInstance().uiExecutor();
    }

    public void passInspectionForm(int recordId, String reason) {
        // Calls made while a request is pending are dropped silently.
        if (isWorking) { return; }
        isWorking = true;

        responseHandler.execute(() -> outputPort.startRequesting());

        taskExecutor.submit(() -> {
            try {
                // Only success and errorMessage are read from the response.
                final ZysHttpResponse response = gateway.passInspectionForm(recordId, reason);
                if (response.success) {
                    responseHandler.execute(() -> outputPort.succeed());
                } else {
                    responseHandler.execute(() -> outputPort.failed(CommonUtil.handleNullErrMsg(response.errorMessage)));
                }
                // Cleared on the worker after queueing the callback, before the UI executor has
                // run it.
                isWorking = false;
            } catch (Exception e) {
                // Exceptions report their raw message; the error branch above uses
                // handleNullErrMsg instead.
                responseHandler.execute(() -> outputPort.failed(e.getMessage()));
                isWorking = false;
            }
        });
    }
}
