/*
 * Fetches an order page on the network executor and reports through the UI executor, posting
 * startRequesting first and succeed or failed once the gateway returns or throws. A busy flag
 * rejects overlapping calls.
 */
package com.belvovio.smart_logistics.washing_user.washing_user_myorder.get_order_list.interactor;

import com.belvovio.smart_logistics.washing_user.washing_user_myorder.get_order_list.gateway.GetUserOrderListGateway;
import com.melvenex.canteen.executor.ExecutorProvider;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class GetUserOrderListUseCase {

    private GetUserOrderListOutputPort outputPort;

    private GetUserOrderListGateway gateway;

    private ExecutorService taskExecutor;

    private Executor responseHandler;

    /**
     * Volatile so the network thread's reset is visible on the caller's thread.
     */
    private volatile boolean isWorking = false;


    public GetUserOrderListUseCase(GetUserOrderListGateway gateway, GetUserOrderListOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        responseHandler = ExecutorProvider.getInstance().uiExecutor();
    }


    public void getUserOrderList(GetUserOrderListRequest request) {
        // Calls made while a page is loading are dropped, so that request's filters and paging are
        // lost.
        if (isWorking) {
            return;
        }
        isWorking = true;

        responseHandler.execute(() -> outputPort.startRequesting());

        taskExecutor.submit(() -> {
            try {

                GetUserOrderListResponse response = gateway.getUserOrderList(request);

                // Success goes to succeed even when data is null, so the port can receive a null
                // page.
                if (response.success) {
                    responseHandler.execute(() -> {
                        outputPort.succeed(response.data);
                    });
                } else {
                    responseHandler.execute(() -> outputPort.failed(response.errorMessage));
                }
                // Reset after posting the callback; an exception from the gateway or from posting
                // goes through the catch, which also resets it.
                isWorking = false;
            } catch (Exception e) {
                responseHandler.execute(() -> outputPort.failed(e.getMessage()));
                isWorking = false;
            }
        });

    }

}
