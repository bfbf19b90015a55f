/*
 * Runs the stock-out detail fetch off the UI thread: it posts startRequesting to the UI executor,
 * calls the gateway on the network executor, then posts succeed or failed back to the UI executor.
 * A volatile isWorking flag drops calls made while a fetch is in flight, and the flag is cleared
 * once the outcome is posted.
 */
package com.belvovio.smart_logistics.consumable_allot.get_allot_detail.interactor;

import com.belvovio.smart_logistics.consumable_allot.get_allot_detail.gateway.GetConsumeAllotDetailGateway;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.melvenex.canteen.executor.ExecutorProvider;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class GetConsumeAllotDetailUseCase {
    /**
     * Checked on the caller's thread and cleared on the network thread; volatile makes the clear
     * visible to later callers.
     */
    private volatile boolean isWorking = false;
    private GetConsumeAllotDetailOutputPort outputPort;
    private GetConsumeAllotDetailGateway gateway;
    private ExecutorService taskExecutor;
    private Executor responseHandler;

    public GetConsumeAllotDetailUseCase(GetConsumeAllotDetailGateway gateway, GetConsumeAllotDetailOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        responseHandler = ExecutorProvider.getInstance().uiExecutor();
    }

    public void getConsumeAllotDetail(String stockOutId) {
        // A call made while busy is dropped with no callback at all, not queued.
        if (isWorking) {
            return;
        }
        isWorking = true;

        responseHandler.execute(()->outputPort.startRequesting());
        taskExecutor.submit(() -> {
            try {
                GetConsumeAllotDetailResponse response = gateway.getConsumeAllotDetail(stockOutId);
                if (response.success) {
                    responseHandler.execute(()->outputPort.succeed(response.data));
                } else {
                    // When success is true the data passed on can still be null (see the HTTP
                    // gateway).
                    responseHandler.execute(()->outputPort.failed(CommonUtil.handleNullErrMsg(response.errorMessage)));
                }
                isWorking = false;
            } catch (Exception exception) {
                // Unlike the failure branch, this message is not passed through handleNullErrMsg,
                // so it may be null.
                responseHandler.execute(()->outputPort.failed(exception.getMessage()));
                isWorking = false;
            }
        });
    }
}
