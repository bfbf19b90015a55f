/*
 * Checks for unread messages one request at a time. The busy flag blocks overlapping calls, the
 * blocking gateway call runs on the network executor, and the boolean result or an error goes back
 * to the output port on the UI executor. The flag is cleared when the background task ends.
 */
package com.belvovio.smart_logistics.message.usecase;

import com.belvovio.smart_logistics.message.gateway.HasUnreadGateway;
import com.belvovio.smart_logistics.message.interactor.HasUnreadOutputPort;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.melvenex.canteen.executor.ExecutorProvider;
import com.melvenex.canteen.http.zys.ZysHttpResponse;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

/**
 * Asks whether unread messages exist and reports the flag on the UI executor.
 */
public class HasUnreadUsecase {
    private HasUnreadGateway gateway;
    private HasUnreadOutputPort outputPort;
    private ExecutorService taskExecutor;
    private Executor responseHandler;
    /**
     * volatile so that the reset made on the worker thread is seen by later callers.
     */
    private volatile boolean isWorking = false;

    public HasUnreadUsecase(HasUnreadGateway gateway, HasUnreadOutputPort outputPort) {
        this.gateway = gateway;
        this.outputPort = outputPort;
        this.taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        this.responseHandler = ExecutorProvider.getInstance().uiExecutor();
    }

    public void getMessages() {
        // A call made while a check is running is dropped silently, with no callbacks.
        if (isWorking) {
            return;
        }
        isWorking = true;
        responseHandler.execute(() -> outputPort.startRequesting());
        taskExecutor.submit(() -> {
            try {
                ZysHttpResponse<Boolean> response = gateway.hasUnread();
                if (response.success) {
                    // Boolean.TRUE.equals turns both null and false data into false, so a
                    // successful reply with no data reads as having no unread messages.
                    boolean hasUnread = Boolean.TRUE.equals(response.data);
                    responseHandler.execute(() -> outputPort.succeed(hasUnread));
                } else {
                    responseHandler.execute(() -> outputPort.failed(CommonUtil.handleNullErrMsg(response.errorMessage)));
                }
            } catch (Exception e) {
                // Exceptions from the gateway are reported through failed, and their message may
                // be null.
                responseHandler.execute(() -> outputPort.failed(e.getMessage()));
            }
            // Cleared after either outcome so the next check can run.
            isWorking = false;
        });
    }
}
