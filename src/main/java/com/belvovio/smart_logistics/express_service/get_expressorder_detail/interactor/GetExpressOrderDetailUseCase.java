/*
 * Runs the order-detail lookup in the background and reports back on the UI executor. Each
 * accepted call posts startRequesting, then submits the gateway call to the network executor. With
 * the result it posts succeed or failed, and any exception thrown by the gateway becomes failed
 * too. While a lookup is still pending, the isWorking flag turns later calls away.
 */
package com.belvovio.smart_logistics.express_service.get_expressorder_detail.interactor;

import com.belvovio.smart_logistics.express_service.get_expressorder_detail.gateway.GetExperssOrderDetailGateway;
import com.melvenex.canteen.executor.ExecutorProvider;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class GetExpressOrderDetailUseCase {

    private GetExpressOrderDetailOutputPort outputPort;
    private GetExperssOrderDetailGateway gateway;

    /**
     * Set on the caller's thread and cleared on the network thread, hence volatile.
     */
    private volatile boolean isWorking = false;
    private volatile boolean isWorking1 = false;

    private ExecutorService  taskExecutor;
    private Executor responseHandler;

    public GetExpressOrderDetailUseCase(GetExperssOrderDetailGateway gateway, GetExpressOrderDetailOutputPort outputPort) {

        this.outputPort = outputPort;
        this.gateway = gateway;

        taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        responseHandler = ExecutorProvider.getInstance().uiExecutor();
    }

    public void getExpressOrderDetail(String orderId) {

        // A call made while another is pending is dropped silently, even for a different orderId;
        // the output port gets no callback for it.
        if (isWorking) return;

        isWorking = true;

        responseHandler.execute(() -> {
            outputPort.startRequesting();
        });

        taskExecutor.submit(() -> {

            try {
                // The orderId captured by the lambda is read here, on the network thread.
                GetExpressOrderDetailResponse response = gateway.getExpressOrderDetail(orderId);

                // Only success is checked, so a successful reply without data reaches succeed as
                // null.
                if (response.success) {
                    responseHandler.execute(() -> {
                        outputPort.succeed(response.data);
                    });
                } else {
                    responseHandler.execute(() -> {
                        outputPort.failed(response.errorMessage);
                    });
                }

                // The flag is cleared right after the result is posted, without waiting for the UI
                // callback to run. It is cleared in the exception path as well; otherwise one
                // failure would make every later call return at once.
                isWorking = false;

            } catch (Exception exception) {

                // The exception's message can be null, and failed then receives null.
                responseHandler.execute(() -> {
                    outputPort.failed(exception.getMessage());
                });

                isWorking = false;
            }
        });
    }
}
