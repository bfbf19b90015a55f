/*
 * Sends one click request at a time on the network executor and relays the progress and outcome to
 * the output port on the UI executor. While a click is in progress, further calls to clickLike
 * return at once and trigger no callbacks.
 */
package com.belvovio.smart_logistics.service_supervise.click_like.interactor;

import com.belvovio.smart_logistics.service_supervise.click_like.gateway.ClickLikeGateway;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.melvenex.canteen.executor.ExecutorProvider;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class ClickLikeUseCase {
    private ClickLikeOutputPort outputPort;
    private ClickLikeGateway gateway;
    /**
     * Volatile, so the reset written on the network thread is seen by the next clickLike call on
     * another thread.
     */
    private volatile boolean isWorking = false;
    private ExecutorService taskExecutor;
    private Executor responseHandler;

    public ClickLikeUseCase(ClickLikeGateway gateway, ClickLikeOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        this.taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        this.responseHandler = ExecutorProvider.getInstance().uiExecutor();
    }

    public void clickLike(final int id, final int upDownType) {
        if (this.isWorking) return;
        this.isWorking = true;
        responseHandler.execute(() -> this.outputPort.startRequesting());
        taskExecutor.submit(() -> {
            try {
                ClickLikeResponse response = gateway.clickLike(id, upDownType);
                if (response.success) {
                    responseHandler.execute(() -> ClickLikeUseCase.this.outputPort.succeed());
                } else {
                    responseHandler.execute(() -> ClickLikeUseCase.this.outputPort
                            .failed(CommonUtil.handleNullErrMsg(response.errorMessage)));
                }
                // The flag is cleared after the outcome callback is queued, not after it runs, so
                // a new click can start before the previous succeed or failed has been delivered.
                isWorking = false;
            } catch (Exception exception) {
                // An exception's getMessage may be null, and it reaches failed unchanged.
                responseHandler.execute(() -> ClickLikeUseCase.this.outputPort.failed(exception.getMessage()));
                isWorking = false;
            }
        });
    }
}
