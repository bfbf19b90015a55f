/*
 * Runs an order submission off the calling thread. submitWashingOrder sets the volatile isWorking
 * flag and posts startRequesting to the response executor. It then calls the gateway on the
 * network executor and posts back succeed with the returned order, or failed with the message.
 */
package com.belvovio.smart_logistics.washing_user.washing_user_reserve.submit_washing_order.interactor;

import com.belvovio.smart_logistics.washing_user.washing_user_reserve.submit_washing_order.gateway.SubmitWashingOrderGateway;
import com.melvenex.canteen.executor.ExecutorProvider;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class SubmitWashingOrderUseCase {

    private ExecutorService taskExecutor;
    private Executor responseHandler;
    private SubmitWashingOrderOutputPort outputPort;
    private SubmitWashingOrderGateway gateway;
    private volatile boolean isWorking = false;

    public SubmitWashingOrderUseCase(SubmitWashingOrderGateway gateway, SubmitWashingOrderOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        responseHandler = ExecutorProvider.getInstance().uiExecutor();
    }

    public void submitWashingOrder(SubmitWashingOrderRequest request){
        // While a submission is running, further calls return at once and produce no callbacks;
        // the flag is cleared only after the outcome is posted.
        if(isWorking){
            return;
        }
        isWorking = true;
        responseHandler.execute(() -> outputPort.startRequesting());
        taskExecutor.submit(() -> {
            try{
                SubmitWashingOrderResponse response = gateway.submitWashingOrder(request);
                if(response.success){
                    responseHandler.execute(() -> outputPort.succeed(response.data));
                }else{
                    responseHandler.execute(() -> outputPort.failed(response.errorMessage));
                }
                isWorking = false;
            }catch (Exception exception){
                // Any exception thrown by the gateway or while posting the result turns into
                // failed with the exception's message, which can be null.
                responseHandler.execute(() -> outputPort.failed(exception.getMessage()));
                isWorking = false;
            }
        });
    }
}
