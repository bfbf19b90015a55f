/*
 * Runs an order payment off the calling thread. orderPay marks the use case busy and posts
 * startRequesting to the response executor. It then calls the gateway on the network executor and
 * posts succeed or failed back to the response executor. While a payment is running, the volatile
 * isWorking flag makes new calls return at once, and the flag is cleared once the outcome has been
 * posted.
 */
package com.belvovio.smart_logistics.washing_user.washing_user_reserve.order_pay.interactor;

import com.belvovio.smart_logistics.washing_user.washing_user_reserve.order_pay.gateway.OrderPayGateway;
import com.melvenex.canteen.executor.ExecutorProvider;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class OrderPayUseCase {
    private ExecutorService taskExecutor;
    private Executor responseHandler;
    private OrderPayOutputPort outputPort;
    private OrderPayGateway gateway;
    private volatile boolean isWorking = false;
    public OrderPayUseCase(OrderPayGateway gateway,OrderPayOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        responseHandler = ExecutorProvider.getInstance().uiExecutor();
    }

    public void orderPay(String orderId){
        // A second call while busy is dropped silently, so the output port gets no callback for
        // it.
        if(isWorking){
            return;
        }
        isWorking = true;
        responseHandler.execute(() -> outputPort.startRequesting());
        taskExecutor.submit(() -> {
            try {
                OrderPayResponse response = gateway.orderPay(orderId);
                if(response.success){
                    responseHandler.execute(() -> outputPort.succeed());
                }else{
                    responseHandler.execute(() -> outputPort.failed(response.errorMessage));
                }
                isWorking = false;
            }catch (Exception exception){
                responseHandler.execute(() -> outputPort.failed(exception.getMessage()));
                isWorking = false;
            }
        });
    }
}
