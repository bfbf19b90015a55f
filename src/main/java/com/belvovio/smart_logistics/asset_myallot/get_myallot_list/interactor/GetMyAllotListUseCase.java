/*
 * Runs the list query off the UI thread: it notifies the output port on the UI executor, calls the
 * gateway on the network executor, and posts succeed or failed back to the UI executor. A volatile
 * busy flag drops calls made while a request is in flight, so each instance serves one request at
 * a time.
 */
package com.belvovio.smart_logistics.asset_myallot.get_myallot_list.interactor;

import com.belvovio.smart_logistics.asset_myallot.get_myallot_list.gateway.GetMyAllotListGateway;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.melvenex.canteen.executor.ExecutorProvider;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class GetMyAllotListUseCase {
    /**
     * Set before the task is queued and cleared only by that task, so a second call before the
     * reply is ignored rather than queued.
     */
    private volatile boolean isWorking = false;
    private GetMyAllotListOutputPort outputPort;
    private GetMyAllotListGateway gateway;
    private ExecutorService taskExecutor;
    private Executor responseHandler;

    public GetMyAllotListUseCase(GetMyAllotListGateway gateway, GetMyAllotListOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        this.taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        this.responseHandler = ExecutorProvider.getInstance().uiExecutor();
    }

    /**
     * 按条件获取申请单
     *
     * @param param
     */
    public void getMyAllotList(GetMyAllotListRequest param) {
        if (isWorking) return;
        isWorking = true;
        // Queued before the network task is submitted, so it precedes the result callbacks
        // whenever the UI executor runs tasks in submission order.
        responseHandler.execute(() -> outputPort.startRequesting());
        taskExecutor.submit(() -> {
            try {
                GetMyAllotListResponse response = gateway.getMyAllotList(param);
                // A failure message from the gateway is passed through CommonUtil.handleNullErrMsg
                // before it reaches the port.
                if (response.success)
                    responseHandler.execute(() -> outputPort.succeed(response.data));
                else
                    responseHandler.execute(() -> outputPort.failed(CommonUtil.handleNullErrMsg(response.errorMessage)));
                // Cleared after the callback is queued, not after it runs, so a new request
                // accepted now has its startRequesting queued behind this result.
                isWorking = false;
            } catch (Exception e) {
                // Any exception from the gateway, such as a network or parse failure, is reported
                // with its raw message, without handleNullErrMsg, and still releases the flag.
                responseHandler.execute(() -> outputPort.failed(e.getMessage()));
                isWorking = false;
            }
        });
    }
}
