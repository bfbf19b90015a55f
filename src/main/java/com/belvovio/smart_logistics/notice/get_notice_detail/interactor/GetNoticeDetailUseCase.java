/*
 * Loads a notice's details on the network executor and reports back through
 * GetNoticeDetailOutputPort on the UI executor. Each call posts startRequesting, runs the gateway,
 * then posts either succeed with the notice or failed with a message. The isWorking flag drops
 * requests that arrive while one is still running, and it is cleared on every completion path.
 */
package com.belvovio.smart_logistics.notice.get_notice_detail.interactor;

import com.belvovio.smart_logistics.notice.get_notice_detail.gateway.GetNoticeDetailGateway;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.melvenex.canteen.executor.ExecutorProvider;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class GetNoticeDetailUseCase {
    private GetNoticeDetailOutputPort outputPort;
    private GetNoticeDetailGateway gateway;
    private ExecutorService taskExecutor;
    private Executor responseHandler;
    private volatile boolean isWorking = false;

    public GetNoticeDetailUseCase(GetNoticeDetailGateway gateway,
                              GetNoticeDetailOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        responseHandler = ExecutorProvider.getInstance().uiExecutor();
    }

    public void getNoticeDetail(int noticeId) {
        // Repeat calls during a running request are ignored without any callback, so the caller
        // must not wait for a second result.
        if (isWorking) return;
        isWorking = true;

        responseHandler.execute(() -> {
            outputPort.startRequesting();
        });
        taskExecutor.submit(() -> {
            try {
                GetNoticeDetailResponse response =
                        gateway.getNoticeDetail(noticeId);

                // Only the success flag decides the branch, so succeed can receive null when the
                // server reported success without data.
                if (response.success) {
                    responseHandler.execute(() -> {
                        outputPort.succeed(response.data);
                    });
                } else {
                    responseHandler.execute(() -> {
                        outputPort.failed(CommonUtil.handleNullErrMsg(response.errorMessage));
                    });
                }
                isWorking = false;
            } catch (Exception exception) {
                responseHandler.execute(() -> {
                    // getMessage may be null for some exceptions, and that null is passed to
                    // failed as is.
                    outputPort.failed(exception.getMessage());
                });
                // Clearing the flag here as well keeps an exception from blocking every later
                // request.
                isWorking = false;
            }
        });
    }
}
