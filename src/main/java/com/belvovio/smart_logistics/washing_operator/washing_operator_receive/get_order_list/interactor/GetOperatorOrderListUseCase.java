/*
 * Fetches the operator order list on the network executor and reports back on the UI executor. It
 * works like the cancel use case: startRequesting is posted first, then succeed with the data or
 * failed with a message. The volatile isWorking flag drops any call made while a fetch is running.
 */
package com.belvovio.smart_logistics.washing_operator.washing_operator_receive.get_order_list.interactor;

import com.belvovio.smart_logistics.washing_operator.washing_operator_receive.get_order_list.gateway.GetOperatorOrderListGateway;
import com.melvenex.canteen.executor.ExecutorProvider;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class GetOperatorOrderListUseCase {
    private GetOperatorOrderListGateway gateway;
    private GetOperatorOrderListOutputPort outputPort;

    private volatile boolean isWorking = false;

    private ExecutorService taskExecutor;
    private Executor responseHandler;

    public GetOperatorOrderListUseCase(GetOperatorOrderListGateway gateway,
                                       GetOperatorOrderListOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;

        this.taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        this.responseHandler = ExecutorProvider.getInstance().uiExecutor();
    }

    /**
     * The request object is read later on a network thread, so changing its fields after this call
     * can change what is sent.
     */
    public void getOperatorOrderList(GetOperatorOrderListRequest request) {
        if(isWorking) {
            return;
        }

        isWorking = true;

        responseHandler.execute(() -> outputPort.startRequesting());

        taskExecutor.submit(() -> {
            try {
                GetOperatorOrderListResponse response = gateway.getOperatorOrderList(request);
                if(response.success) {
                    // response.data may be null even on success; see the HTTP gateway.
                    responseHandler.execute(() -> outputPort.succeed(response.data));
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
