/*
 * Runs one submission at a time off the UI thread. It marks itself busy, and the output port is
 * told it started on the UI executor. The gateway call then goes to the network executor. Its
 * result, or a thrown exception's message, goes back to the output port on the UI executor, and
 * the busy flag is cleared.
 */
package com.belvovio.smart_logistics.attendance_user.businesstrip_apply.interactor;

import com.belvovio.smart_logistics.attendance_user.businesstrip_apply.gateway.SubmitBusinesstripApplyGateway;
import com.melvenex.canteen.executor.ExecutorProvider;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class SubmitBusinesstripApplyUseCase {

    private SubmitBusinesstripApplyOutputPort outputPort;
    private SubmitBusinesstripApplyGateway gateway;
    /**
     * Written on the network thread and read by callers, so it is volatile.
     */
    private volatile boolean isWorking = false;
    private ExecutorService taskExecutor;
    private Executor responseHandler;

    public SubmitBusinesstripApplyUseCase(SubmitBusinesstripApplyGateway gateway, SubmitBusinesstripApplyOutputPort outputPort){
        this.outputPort = outputPort;
        this.gateway = gateway;

        // 初始化任务执行器和响应处理器
        taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        responseHandler = ExecutorProvider.getInstance().uiExecutor();
    }

    public void submitBusinesstripApply(SubmitBusinesstripApplyRequest request){
        // A call made while a submission is in flight is silently dropped, not queued.
        if (isWorking) {
            return;
        }

        isWorking = true;
        // Posted before the network task, so startRequesting reaches the UI executor ahead of the
        // outcome callback.
        responseHandler.execute(() -> outputPort.startRequesting());

        taskExecutor.submit(() -> {
            try {
                SubmitBusinesstripApplyResponse response = gateway.submitBusinesstripApply(request);
                if (response.success) {
                    responseHandler.execute(() -> outputPort.succeed());
                } else {
                    responseHandler.execute(() -> outputPort.failed(response.errorMessage));
                }
                // Cleared after the outcome is posted, so a new submission may start before the UI
                // has handled the previous result.
                isWorking = false;
            } catch (Exception e) {
                // Any exception from the gateway, including a parse failure, becomes a failure
                // callback with that exception's message, which may be null.
                responseHandler.execute(() -> outputPort.failed(e.getMessage()));
                isWorking = false;
            }
        });
    }
}
