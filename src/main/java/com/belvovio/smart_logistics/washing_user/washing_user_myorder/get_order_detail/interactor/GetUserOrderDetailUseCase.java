/*
 * Runs the detail lookup on the network executor and reports to the output port through the UI
 * executor, posting startRequesting before the gateway call and succeed or failed after it returns
 * or throws. The isWorking flag drops calls made while a lookup is in flight.
 */
package com.belvovio.smart_logistics.washing_user.washing_user_myorder.get_order_detail.interactor;

import com.belvovio.smart_logistics.washing_user.washing_user_myorder.get_order_detail.gateway.GetUserOrderDetailGateway;
import com.melvenex.canteen.executor.ExecutorProvider;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class GetUserOrderDetailUseCase {

    private GetUserOrderDetailOutputPort outputPort;

    private GetUserOrderDetailGateway gateway;

    private ExecutorService taskExecutor;

    private Executor responseHandler;

    /**
     * Volatile so the reset done on the network thread is seen by the next caller.
     */
    private volatile boolean isWorking = false;


    public GetUserOrderDetailUseCase(GetUserOrderDetailGateway gateway, GetUserOrderDetailOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        responseHandler = ExecutorProvider.getInstance().uiExecutor();
    }


    public void getUserOrderDetail(String orderId) {
        // A second call while busy is ignored, not queued, so its order id is lost.
        if (isWorking) {
            return;
        }
        isWorking = true;

        responseHandler.execute(() -> outputPort.startRequesting());

        taskExecutor.submit(() -> {
            try {

                GetUserOrderDetailResponse response = gateway.getUserOrderDetail(orderId);

                if (response.success) {
                    responseHandler.execute(() -> {
                        outputPort.succeed(response.data);
                    });
                } else {
                    responseHandler.execute(() -> outputPort.failed(response.errorMessage));
                }
                // Cleared once the callback is posted, not once it has run, so a new request may
                // start before the UI has handled the last result.
                isWorking = false;
            } catch (Exception e) {
                responseHandler.execute(() -> outputPort.failed(e.getMessage()));
                isWorking = false;
            }
        });

    }

}
