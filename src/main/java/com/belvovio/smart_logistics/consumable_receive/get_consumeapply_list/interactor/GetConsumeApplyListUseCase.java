/*
 * Runs at most one apply-list fetch at a time. The caller checks and sets a busy flag, posts
 * startRequesting to the UI executor, and submits the blocking gateway call to the network
 * executor. That task then posts succeed or failed back to the UI executor and clears the flag. A
 * call made while a fetch is in flight is dropped, not queued. Both executors are taken from the
 * shared provider in the constructor.
 */
package com.belvovio.smart_logistics.consumable_receive.get_consumeapply_list.interactor;

import com.belvovio.smart_logistics.consumable_receive.get_consumeapply_list.gateway.GetConsumeApplyListGateway;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.melvenex.canteen.executor.ExecutorProvider;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class GetConsumeApplyListUseCase {

    private GetConsumeApplyListOutputPort outputPort;
    private GetConsumeApplyListGateway gateway;

    private ExecutorService taskExecutor;
    private Executor responseHandler;

    /**
     * Volatile so the worker thread's reset is seen by the thread that calls getConsumeApplyList.
     */
    private volatile boolean isWorking = false;

    public GetConsumeApplyListUseCase(GetConsumeApplyListGateway gateway
            , GetConsumeApplyListOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;

        taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        responseHandler = ExecutorProvider.getInstance().uiExecutor();
    }

    public void getConsumeApplyList(GetConsumeApplyListRequest request) {
        // A call made while busy returns silently; its request is lost and the output port hears
        // nothing about it.
        if (isWorking) {
            return;
        }
        isWorking = true;

        // Posted before the work is submitted, so the UI learns that loading started; the result
        // callback goes through the same executor later.
        responseHandler.execute(() -> outputPort.startRequesting());

        taskExecutor.submit(() -> {
            try {
                GetConsumeApplyListResponse response = gateway.getConsumeApplyList(request);
                if (response.success) {
                    responseHandler.execute(() -> outputPort.succeed(response.data));
                } else {
                    responseHandler.execute(() ->
                            outputPort.failed(CommonUtil.handleNullErrMsg(response.errorMessage)));
                }
                isWorking = false;
            } catch (Exception e) {
                // Any exception thrown by the gateway is reported through failed with the
                // exception's message, which may be null. The flag is cleared here too, so a later
                // call is accepted.
                responseHandler.execute(() -> outputPort.failed(e.getMessage()));
                isWorking = false;
            }
        });
    }
}
