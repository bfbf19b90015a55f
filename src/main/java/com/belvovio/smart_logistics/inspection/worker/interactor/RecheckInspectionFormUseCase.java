/*
 * Sends one recheck request for a form id with a reason on the network executor and reports
 * through the output port on the UI executor. startRequesting is posted first, then the worker
 * posts succeed or failed according to the response success flag. A volatile busy flag lets only
 * one request run at a time per instance.
 */
package com.belvovio.smart_logistics.inspection.worker.interactor;

import com.belvovio.smart_logistics.inspection.worker.gateway.RecheckInspectionFormGateway;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.melvenex.canteen.executor.ExecutorProvider;
import com.melvenex.canteen.http.zys.ZysHttpResponse;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class RecheckInspectionFormUseCase {
    private RecheckInspectionFormGateway gateway;

    /**
     * Volatile because the caller sets it and the worker thread clears it.
     */
    private volatile boolean isWorking = false;
    private ExecutorService taskExecutor;
    private Executor responseHandler;
    private RecheckInspectionFormOutputPort outputPort;

    public RecheckInspectionFormUseCase(RecheckInspectionFormGateway gateway, RecheckInspectionFormOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        responseHandler = ExecutorProvider.getInstance().uiExecutor();
    }

    public void recheckInspectionForm(int formId, String reason) {
        // A call made while one is running returns without any callback, losing its form id and
        // reason.
        if (isWorking) { return; }
        isWorking = true;

        responseHandler.execute(() -> outputPort.startRequesting());

        taskExecutor.submit(() -> {
            try {
                // Takes a form id, while the pass and nullify use cases take a record id; only
                // success and errorMessage are read.
                final ZysHttpResponse response = gateway.recheckInspectionForm(formId, reason);
                if (response.success) {
                    responseHandler.execute(() -> outputPort.succeed());
                } else {
                    responseHandler.execute(() -> outputPort.failed(CommonUtil.handleNullErrMsg(response.errorMessage)));
                }
                // Reset right after the callback is queued, so a new request can begin before the
                // UI has handled this result.
                isWorking = false;
            } catch (Exception e) {
                // Any exception reports its raw message rather than going through
                // handleNullErrMsg.
                responseHandler.execute(() -> outputPort.failed(e.getMessage()));
                isWorking = false;
            }
        });
    }
}
