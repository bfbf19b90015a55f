/*
 * Runs one notice-list fetch at a time. The gateway call runs on the network executor, and every
 * call to the output port is posted to the UI executor. The isWorking flag is shared between the
 * calling thread and the worker. A call that arrives while a fetch is in flight returns without
 * doing anything. The flag is cleared once the result or exception has been posted.
 * startRequesting is queued before the task is submitted.
 */
package com.belvovio.smart_logistics.notice.get_notice_list.interactor;

import com.belvovio.smart_logistics.notice.get_notice_list.gateway.GetNoticeListGateway;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.melvenex.canteen.executor.ExecutorProvider;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class GetNoticeListUseCase {

    private GetNoticeListOutputPort outputPort;

    private GetNoticeListGateway gateway;
    private ExecutorService taskExecutor;
    private Executor responseHandler;
    private volatile boolean isWorking = false;

    public GetNoticeListUseCase(GetNoticeListGateway gateway, GetNoticeListOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        this.taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        this.responseHandler = ExecutorProvider.getInstance().uiExecutor();
    }

    public void getNoticeList(GetNoticeListRequest request) {
        // A second call during a fetch is dropped, not queued; it gets no callbacks at all.
        if (isWorking) {
            return;
        }
        isWorking = true;
        responseHandler.execute(() -> outputPort.startRequesting());
        taskExecutor.submit(() -> {
            try {
                GetNoticeListResponse response = gateway.getNoticeList(request);
                if (response.success) {
                    responseHandler.execute(() -> outputPort.succeed(response.data));
                } else {
                    // A failed response's error text passes through CommonUtil.handleNullErrMsg
                    // before it reaches the port.
                    responseHandler.execute(() -> outputPort.failed(CommonUtil.handleNullErrMsg(response.errorMessage)));
                }
                isWorking = false;
            } catch (Exception exception) {
                // Any exception from the gateway reaches the port as its message, and the flag is
                // still cleared so later calls can run.
                responseHandler.execute(() -> outputPort.failed(exception.getMessage()));
                isWorking = false;
            }
        });
    }
}
