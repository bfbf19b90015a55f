/*
 * Cancels an operator order off the UI thread, reporting progress through the output port. A call
 * posts startRequesting to the UI executor, then runs the gateway on the network executor. It then
 * posts either succeed or failed back to the UI executor. The isWorking flag makes calls made
 * while a request is in flight return silently, so a caller cannot tell a dropped call from a
 * started one.
 */
package com.belvovio.smart_logistics.washing_operator.washing_operator_receive.cancel_order.interactor;

import com.belvovio.smart_logistics.washing_operator.washing_operator_receive.cancel_order.gateway.CancelOperatorOrderGateway;
import com.melvenex.canteen.executor.ExecutorProvider;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class CancelOperatorOrderUseCase {

    private CancelOperatorOrderOutputPort outputPort;
    private CancelOperatorOrderGateway gateway;

    /**
     * Volatile because it is set on the caller's thread and cleared on a network-executor thread.
     */
    private volatile boolean isWorking = false;

    private ExecutorService taskExecutor;
    private Executor responseHandler;

    public CancelOperatorOrderUseCase(CancelOperatorOrderGateway gateway,
                                      CancelOperatorOrderOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;

        this.taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        this.responseHandler = ExecutorProvider.getInstance().uiExecutor();
    }

    /**
     * Ignored entirely, with no callback, while a previous cancel is still running.
     */
    public void cancelOperatorOrder(String orderId, String refundReason) {
        if(isWorking) {
            return;
        }

        isWorking = true;

        responseHandler.execute(() -> outputPort.startRequesting());
        taskExecutor.submit(() -> {
            try {
                CancelOperatorOrderResponse response = gateway.cancelOperatorOrder(orderId, refundReason);
                // A gateway reply with success false forwards its errorMessage, which may be null.
                if(response.success) {
                    responseHandler.execute(() -> outputPort.succeed());
                } else {
                    responseHandler.execute(() -> outputPort.failed(response.errorMessage));
                }
                isWorking = false;
            } catch(Exception exception) {
                responseHandler.execute(() -> outputPort.failed(exception.getMessage()));
                isWorking = false;
            }
        });
    }
}
