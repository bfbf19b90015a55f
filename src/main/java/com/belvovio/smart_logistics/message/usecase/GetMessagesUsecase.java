/*
 * Runs one GetMessagesGateway request at a time. getMessages sets a busy flag, tells the output
 * port it has started, runs the blocking fetch on the network executor, and sends succeed or
 * failed back through the UI executor. The flag is cleared at the end of the background task,
 * after the result has been queued, so the next call is accepted.
 */
package com.belvovio.smart_logistics.message.usecase;

import com.belvovio.smart_logistics.message.gateway.GetMessagesGateway;
import com.belvovio.smart_logistics.message.interactor.GetMessagesOutputPort;
import com.belvovio.smart_logistics.message.respone.MessagesRespone;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.melvenex.canteen.executor.ExecutorProvider;
import com.melvenex.canteen.http.zys.ZysHttpResponse;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

/**
 * Loads one page of messages on the network executor and reports back on the UI executor. A call
 * made while a page is loading is dropped.
 */
public class GetMessagesUsecase {
    private GetMessagesGateway gateway;
    private GetMessagesOutputPort outputPort;
    private ExecutorService taskExecutor;
    private Executor responseHandler;
    /**
     * volatile so that the worker thread's reset is visible to the thread that calls getMessages.
     */
    private volatile boolean isWorking = false;

    public GetMessagesUsecase(GetMessagesGateway gateway, GetMessagesOutputPort outputPort) {
        this.gateway = gateway;
        this.outputPort = outputPort;
        this.taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        this.responseHandler = ExecutorProvider.getInstance().uiExecutor();
    }

    public void getMessages(int pageNum) {
        // A call that arrives while a fetch is running gets no callback at all, not even
        // startRequesting.
        if (isWorking) {
            return;
        }
        isWorking = true;
        responseHandler.execute(() -> outputPort.startRequesting());
        taskExecutor.submit(() -> {
            try {
                ZysHttpResponse<MessagesRespone> response = gateway.getMessages(pageNum);
                // A successful reply with null data is reported as a failure, so succeed never
                // receives null.
                if (response.success && response.data != null) {
                    responseHandler.execute(() -> outputPort.succeed(response.data));
                } else {
                    responseHandler.execute(() -> outputPort.failed(CommonUtil.handleNullErrMsg(response.errorMessage)));
                }
            } catch (Exception e) {
                // Network and parsing exceptions also end in failed, carrying the exception's
                // message, which can be null.
                responseHandler.execute(() -> outputPort.failed(e.getMessage()));
            }
            // Placed after the try/catch so that both the success and the failure paths release
            // the flag.
            isWorking = false;
        });
    }
}
