/*
 * Runs the popup card request off the UI thread and reports the outcome on the UI executor. Each
 * call first posts startRequesting to the UI executor, then submits the gateway call to the
 * network executor. The gateway's result is routed to succeed or failed. The isWorking flag drops
 * any call made while an earlier request is still running.
 */
package com.belvovio.smart_logistics.main.child_piece.home.get_popup_cardinfo.interactor;

import com.belvovio.smart_logistics.main.child_piece.home.get_popup_cardinfo.gateway.GetPopupCardinfoGateway;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.melvenex.canteen.executor.ExecutorProvider;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class GetPopupCardinfoUseCase {

    /**
     * Set on the calling thread and cleared on the network thread, which is why it is volatile.
     */
    private volatile boolean isWorking = false;
    private GetPopupCardinfoOutputPort outputPort;
    private GetPopupCardinfoGateway gateway;
    private ExecutorService taskExecutor;
    private Executor responseHandler;

    public GetPopupCardinfoUseCase(GetPopupCardinfoGateway gateway, GetPopupCardinfoOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        this.taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        this.responseHandler = ExecutorProvider.getInstance().uiExecutor();
    }

    public void getPopupCardinfo() {
        if (isWorking) {
            return;
        }

        isWorking = true;
        responseHandler.execute(() -> {
            outputPort.startRequesting();
        });
        taskExecutor.submit(() -> {
            try {
                GetPopupCardinfoResponse resp = gateway.getPopupCardinfo();

                if (resp.success) {
                    responseHandler.execute(() -> outputPort.succeed(resp.data));
                } else {
                    // The error message goes through CommonUtil.handleNullErrMsg before it reaches
                    // the port.
                    responseHandler.execute(() -> outputPort.failed(CommonUtil.handleNullErrMsg(resp.errorMessage)));
                }
                // The flag is cleared on the network thread right after the callback is queued, so
                // a new request can start before the UI callback has run.
                isWorking = false;
            } catch (Exception exception) {
                // Gateway exceptions become a failure callback carrying the exception message,
                // which can be null. The flag is still cleared so that later calls are not
                // blocked.
                responseHandler.execute(() -> outputPort.failed(exception.getMessage()));
                isWorking = false;
            }
        });
    }
}
