/*
 * Runs one paged list fetch off the UI thread: startRequesting is posted to the UI executor, the
 * gateway runs on the network executor, and succeed or failed is posted back to the UI executor. A
 * volatile isWorking flag drops a new call while one is in flight and is cleared after the outcome
 * is posted.
 */
package com.belvovio.smart_logistics.consumable_allot.get_allot_list.interactor;

import com.belvovio.smart_logistics.consumable_allot.get_allot_list.gateway.GetConsumeAllotListGateway;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.melvenex.canteen.executor.ExecutorProvider;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class GetConsumeAllotListUseCase {
    /**
     * Set on the caller's thread and cleared on the network thread; volatile makes the clear
     * visible to the next call.
     */
    private volatile boolean isWorking = false;
    private GetConsumeAllotListOutputPort outputPort;
    private GetConsumeAllotListGateway gateway;
    private ExecutorService taskExecutor;
    private Executor responseHandler;

    public GetConsumeAllotListUseCase(GetConsumeAllotListGateway gateway, GetConsumeAllotListOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        responseHandler = ExecutorProvider.getInstance().uiExecutor();
    }

    public void getConsumeAllotList(GetConsumeAllotListRequest request) {
        // A page request made while busy is dropped with no callback, so a quick second scroll or
        // refresh is lost.
        if (isWorking) {
            return;
        }
        isWorking = true;

        responseHandler.execute(()->outputPort.startRequesting());
        taskExecutor.submit(() -> {
            try {
                // The request object is read here on the network thread, so changing its fields
                // after the call can change what is sent.
                GetConsumeAllotListResponse response = gateway.getConsumeAllotList(request);
                if (response.success) {
                    responseHandler.execute(()->outputPort.succeed(response.data));
                } else {
                    responseHandler.execute(()->outputPort.failed(CommonUtil.handleNullErrMsg(response.errorMessage)));
                }
                isWorking = false;
            } catch (Exception exception) {
                // Exception messages skip handleNullErrMsg, so failed may receive null here.
                responseHandler.execute(()->outputPort.failed(exception.getMessage()));
                isWorking = false;
            }
        });
    }
}
