/*
 * Marks an order finished by running the gateway call on taskExecutor, and posts every outputPort
 * callback through responseHandler. The volatile isWorking flag turns away new calls until the
 * current request completes. A second call while one is pending returns at once, with no callback
 * at all.
 */
package com.belvovio.smart_logistics.washing_operator.washing_operator_send.finish_order.interactor;

import com.belvovio.smart_logistics.washing_operator.washing_operator_send.finish_order.gateway.FinishOrderGateway;
import com.melvenex.canteen.executor.ExecutorProvider;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class FinishOrderUseCase {
    private volatile boolean isWorking = false;
    private FinishOrderOutputPort outputPort;
    private FinishOrderGateway gateway;
    private ExecutorService taskExecutor;
    private Executor responseHandler;

    public FinishOrderUseCase(FinishOrderGateway gateway, FinishOrderOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        responseHandler = ExecutorProvider.getInstance().uiExecutor();
    }

    public void finishOrder(String orderId) {
        // ignore calls while a request is still running
        if (isWorking) {
            return;
        }
        isWorking = true;
        responseHandler.execute(() -> outputPort.startRequesting());
        taskExecutor.submit(() -> {
            try {
                // Any exception from the gateway ends up in the catch block and is reported as
                // failed with its message. This includes a null response dereferenced on the next
                // line.
                FinishOrderResponse response = gateway.finishOrder(orderId);
                if (response.success) {
                    responseHandler.execute(() -> outputPort.succeed());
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
}
