/*
 * Sends an allot request (error record id, user id and name, deadline) through the gateway on the
 * network executor, and posts every output-port callback to the UI executor. A call that arrives
 * while the busy flag is set returns without effect. Otherwise startRequesting is posted first,
 * then succeed or failed, chosen by the response's success flag or by a thrown exception.
 */
package com.belvovio.smart_logistics.inspection.worker.interactor;

import com.belvovio.smart_logistics.inspection.worker.gateway.AllotInspectionExcepFormGateway;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.melvenex.canteen.executor.ExecutorProvider;
import com.melvenex.canteen.http.zys.ZysHttpResponse;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class AllotInspectionExcepFormUseCase {
    /**
     * Busy flag that is set on the calling thread and cleared on the network thread; volatile
     * makes that write visible to the next call.
     */
    private volatile boolean isWorking = false;
    private AllotInspectionExcepFormOutputPort outputPort;
    private AllotInspectionExcepFormGateway gateway;
    private ExecutorService taskExecutor;
    private Executor responseHandler;

    public AllotInspectionExcepFormUseCase(AllotInspectionExcepFormGateway gateway,
                                           AllotInspectionExcepFormOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        this.taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        this.responseHandler = ExecutorProvider.getInstance().uiExecutor();
    }

    public void allotInspectionExcepForm(int errorRecordId, String userId, String userName, int taskDeadline) {
        if (isWorking) {
            return;
        }
        isWorking = true;
        responseHandler.execute(() -> {
            outputPort.startRequesting();
        });
        taskExecutor.submit(() -> {
            try {
                ZysHttpResponse response = gateway.allotInspectionExcepForm(errorRecordId, userId, userName, taskDeadline);
                if (response.success) {
                    responseHandler.execute(() -> {
                        outputPort.succeed();
                    });
                } else {
                    responseHandler.execute(() -> {
                        outputPort.failed(CommonUtil.handleNullErrMsg(response.errorMessage));
                    });
                }
                // The flag is cleared right after the callback is posted, not after it runs, so a
                // new call can start before the UI has seen this outcome.
                isWorking = false;
            } catch (Exception exception) {
                responseHandler.execute(() -> {
                    outputPort.failed(exception.getMessage());
                });
                isWorking = false;
            }
        });
    }

}
