/*
 * Runs an order cancellation off the UI thread and reports back through the output port on the UI
 * executor: startRequesting first, then either succeed or failed. The isWorking flag drops any
 * call made while one is still running.
 */
package com.belvovio.smart_logistics.washing_user.washing_user_myorder.cancel_order.interactor;

import com.belvovio.smart_logistics.washing_user.washing_user_myorder.cancel_order.gateway.CancelUserOrderGateway;
import com.melvenex.canteen.executor.ExecutorProvider;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

/**
 * 取消订单
 */
public class CancelUserOrderUseCase {

    /**
     * Set before the work is queued and cleared on the network thread once the result has been
     * dispatched.
     */
    private volatile boolean isWorking = false;

    private CancelUserOrderOutputPort outputPort;

    private CancelUserOrderGateway gateway;

    private ExecutorService taskExecutor;
    private Executor responseHandler;

    public CancelUserOrderUseCase(CancelUserOrderGateway gateway, CancelUserOrderOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        responseHandler = ExecutorProvider.getInstance().uiExecutor();
    }

    public void cancelUserOrder(String orderId) {
        if (isWorking) {
            return;
        }
        isWorking = true;
        responseHandler.execute(() -> outputPort.startRequesting());
        taskExecutor.submit(() -> {
            try {
                CancelUserOrderResponse response = gateway.cancelUserOrder(orderId);
                if (response.success) {
                    responseHandler.execute(() -> outputPort.succeed());
                } else {
                    responseHandler.execute(() -> outputPort.failed(response.errorMessage));
                }
            } catch (Exception exception) {
                // Gateway exceptions are reported as failures with the exception's message, which
                // may be null.
                responseHandler.execute(() -> outputPort.failed(exception.getMessage()));
            }
            // Cleared after the callbacks are posted, not after they run, so a new call can start
            // before the UI sees the previous result.
            isWorking = false;
        });
    }
}
