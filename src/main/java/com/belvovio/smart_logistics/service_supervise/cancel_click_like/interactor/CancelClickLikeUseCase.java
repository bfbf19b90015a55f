/*
 * Runs the cancel request off the calling thread and guards it with a volatile busy flag, so
 * overlapping calls are ignored until the current one ends. The output port first gets
 * startRequesting. The gateway then runs on the network executor, and either succeed or failed is
 * delivered on the UI executor. A failure reported by the server passes its message through
 * CommonUtil.handleNullErrMsg, while a thrown exception passes its raw message.
 */
package com.belvovio.smart_logistics.service_supervise.cancel_click_like.interactor;

import com.belvovio.smart_logistics.service_supervise.cancel_click_like.gateway.CancelClickLikeGateway;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.melvenex.canteen.executor.ExecutorProvider;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class CancelClickLikeUseCase {
    private CancelClickLikeOutputPort outputPort;
    private CancelClickLikeGateway gateway;
    private volatile boolean isWorking = false;
    private ExecutorService taskExecutor;
    private Executor responseHandler;

    public CancelClickLikeUseCase(CancelClickLikeGateway gateway, CancelClickLikeOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        this.taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        this.responseHandler = ExecutorProvider.getInstance().uiExecutor();
    }

    public void cancelClickLike(final int id) {
        if (this.isWorking) return;
        this.isWorking = true;
        // startRequesting is handed to the UI executor before the network task is even submitted,
        // so it is queued ahead of any outcome callback.
        responseHandler.execute(() -> this.outputPort.startRequesting());
        taskExecutor.submit(() -> {
            try {
                CancelClickLikeResponse response = gateway.cancelClickLike(id);
                if (response.success) {
                    responseHandler.execute(() -> CancelClickLikeUseCase.this.outputPort.succeed());
                } else {
                    responseHandler.execute(() -> CancelClickLikeUseCase.this.outputPort
                            .failed(CommonUtil.handleNullErrMsg(response.errorMessage)));
                }
                isWorking = false;
            } catch (Exception exception) {
                // The busy flag is also reset when the gateway throws; without this reset, every
                // later cancel call would return early.
                responseHandler.execute(() -> CancelClickLikeUseCase.this.outputPort.failed(exception.getMessage()));
                isWorking = false;
            }
        });
    }
}
