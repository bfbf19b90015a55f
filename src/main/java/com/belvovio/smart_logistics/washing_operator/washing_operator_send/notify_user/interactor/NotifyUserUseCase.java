/*
 * Drives single and batch user notifications through one NotifyUserGateway. Both methods share one
 * isWorking flag, so a call made while either kind of request is busy is dropped with no callback.
 * Each accepted call queues startRequesting on responseHandler, runs the gateway on taskExecutor,
 * and posts succeed or failed back through responseHandler. The two methods differ in the type
 * passed to succeed and in when isWorking is cleared.
 */
package com.belvovio.smart_logistics.washing_operator.washing_operator_send.notify_user.interactor;

import com.belvovio.smart_logistics.washing_operator.washing_operator_send.notify_user.gateway.NotifyUserGateway;
import com.melvenex.canteen.executor.ExecutorProvider;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class NotifyUserUseCase {
    private volatile boolean isWorking = false;
    private NotifyUserOutputPort outputPort;
    private NotifyUserGateway gateway;
    private ExecutorService taskExecutor;
    private Executor responseHandler;

    public NotifyUserUseCase(NotifyUserGateway gateway, NotifyUserOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        responseHandler = ExecutorProvider.getInstance().uiExecutor();
    }

    public void notifyUser(String orderId, long time) {
        // ignore calls while a request is still running
        if (isWorking) {
            return;
        }
        isWorking = true;
        responseHandler.execute(() -> outputPort.startRequesting());
        taskExecutor.submit(() -> {
            try {
                NotifyUserResponse response = gateway.notifyUser(orderId, time);
                if (response.success) {
                    // Single notifications always report type 0, so the output port cannot tell
                    // them apart from a batch call made with type 0.
                    responseHandler.execute(() -> outputPort.succeed(0));
                } else {
                    responseHandler.execute(() -> outputPort.failed(response.errorMessage));
                }
                isWorking = false;
            } catch (Exception exception) {
                responseHandler.execute(() -> outputPort.failed(exception.getMessage()));
                isWorking = false;
            }
        });
    }

    /**
     * type is never sent to the server. It is only handed back through succeed so the output port
     * can tell batch calls apart.
     */
    public void batchNotifyUser(String orderIds, long time, int type) {
        if (isWorking) {
            return;
        }
        isWorking = true;
        responseHandler.execute(() -> outputPort.startRequesting());
        taskExecutor.submit(() -> {
            try {
                NotifyUserResponse response = gateway.batchNotifyUser(orderIds, time);
                // Cleared before the callbacks run, so succeed(0) can start the chained type 1
                // request.
                isWorking = false;
                if (response.success) {
                    responseHandler.execute(() -> outputPort.succeed(type));
                } else {
                    responseHandler.execute(() -> outputPort.failed(response.errorMessage));
                }
            } catch (Exception exception) {
                // On an exception, isWorking is cleared only after failed is queued, unlike the
                // success path above.
                responseHandler.execute(() -> outputPort.failed(exception.getMessage()));
                isWorking = false;
            }
        });
    }
}
