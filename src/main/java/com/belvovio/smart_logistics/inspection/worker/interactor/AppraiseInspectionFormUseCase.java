/*
 * Submits a score and a description for a form through the gateway on the network executor and
 * reports back through the output port on the UI executor. The volatile busy flag turns a repeat
 * call into a no-op until the network task has handled the reply. The task clears the flag in both
 * its normal branch and its exception branch.
 */
package com.belvovio.smart_logistics.inspection.worker.interactor;

import com.belvovio.smart_logistics.inspection.worker.gateway.AppraiseInspectionFormGateway;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.melvenex.canteen.executor.ExecutorProvider;
import com.melvenex.canteen.http.zys.ZysHttpResponse;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class AppraiseInspectionFormUseCase {
    private volatile boolean isWorking = false;
    private AppraiseInspectionFormOutputPort outputPort;
    private AppraiseInspectionFormGateway gateway;
    private ExecutorService taskExecutor;
    private Executor responseHandler;

    public AppraiseInspectionFormUseCase(AppraiseInspectionFormGateway gateway,
                                         AppraiseInspectionFormOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        this.taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        this.responseHandler = ExecutorProvider.getInstance().uiExecutor();
    }

    /**
     * score and describe reach the gateway unchanged; no range check or empty check happens here.
     */
    public void appraiseInspectionForm(int formId, int score, String describe) {
        if (isWorking) {
            return;
        }
        isWorking = true;
        responseHandler.execute(() -> {
            outputPort.startRequesting();
        });
        taskExecutor.submit(() -> {
            try {
                ZysHttpResponse response = gateway.appraiseInspectionForm(formId, score, describe);
                if (response.success) {
                    responseHandler.execute(() -> {
                        outputPort.succeed();
                    });
                } else {
                    responseHandler.execute(() -> {
                        // When the success flag is false, the server's message goes through
                        // handleNullErrMsg and then to failed.
                        outputPort.failed(CommonUtil.handleNullErrMsg(response.errorMessage));
                    });
                }
                isWorking = false;
            } catch (Exception exception) {
                responseHandler.execute(() -> {
                    // A null response also ends up here, because reading response.success throws
                    // NullPointerException.
                    outputPort.failed(exception.getMessage());
                });
                isWorking = false;
            }
        });
    }

}
