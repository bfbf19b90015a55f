/*
 * Runs one order refund at a time. It first posts startRequesting to the UI executor, then calls
 * the gateway on the network executor. It posts either succeed or failed back to the output port
 * on the UI executor. Both executors come from the shared ExecutorProvider when the object is
 * built.
 */
package com.belvovio.smart_logistics.washing_user.washing_user_myorder.refund_order.interactor;

import com.belvovio.smart_logistics.washing_user.washing_user_myorder.refund_order.gateway.RefundUserOrderGateway;
import com.melvenex.canteen.executor.ExecutorProvider;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class RefundUserOrderUseCase {
    /**
     * Set before any work is queued and cleared by the network task after its result callback is
     * queued; volatile so callers on other threads see the reset.
     */
    private volatile boolean isWorking = false;
    private RefundUserOrderOutputPort outputPort;
    private RefundUserOrderGateway gateway;
    private ExecutorService taskExecutor;
    private Executor responseHandler;

    public RefundUserOrderUseCase(RefundUserOrderGateway gateway, RefundUserOrderOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;

        taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        responseHandler =ExecutorProvider.getInstance().uiExecutor();
    }

    public void refundUserOrder(String orderId) {
        // A call made while a refund is in flight is dropped, and no callback fires for it.
        if (isWorking) {
            return;
        }

        isWorking = true;

        responseHandler.execute(() -> {
            outputPort.startRequesting();
        });

        taskExecutor.submit(()->{
            try {
                RefundUserOrderResponse response = gateway.refundUserOrder(orderId);
                if (response.success) {
                    responseHandler.execute(()-> {
                        outputPort.succeed();
                    });
                }
                else {
                    responseHandler.execute(()-> {
                        outputPort.failed(response.errorMessage);
                    });
                }
                // Cleared right after the result callback is queued, so a new refund can begin
                // before that callback has run on the UI executor.
                isWorking = false;
            }
            catch (Exception exception) {
                // Any exception from the gateway, or from reading a null response, is reported
                // through failed with the exception's message, which may be null.
                responseHandler.execute(()-> {
                    outputPort.failed(exception.getMessage());
                });

                isWorking = false;
            }
        });
    }
}
