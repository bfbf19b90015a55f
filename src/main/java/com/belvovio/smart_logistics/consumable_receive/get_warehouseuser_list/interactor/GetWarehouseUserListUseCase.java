/*
 * Runs at most one warehouse-user fetch at a time. A volatile busy flag, set by the caller and
 * cleared by the worker, drops calls made while a fetch is running. startRequesting is posted to
 * the UI executor, and the blocking gateway call runs on the network executor, which then posts
 * succeed or failed back to the UI executor. Executors come from the shared provider in the
 * constructor.
 */
package com.belvovio.smart_logistics.consumable_receive.get_warehouseuser_list.interactor;

import com.belvovio.smart_logistics.consumable_receive.get_warehouseuser_list.gateway.GetWarehouseUserListGateway;
import com.melvenex.canteen.executor.ExecutorProvider;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class GetWarehouseUserListUseCase {

    private GetWarehouseUserListOutputPort outputPort;
    private GetWarehouseUserListGateway gateway;

    private ExecutorService taskExecutor;
    private Executor responseHandler;

    private volatile boolean isWorking = false;

    public GetWarehouseUserListUseCase(GetWarehouseUserListGateway gateway
            , GetWarehouseUserListOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;

        taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        responseHandler = ExecutorProvider.getInstance().uiExecutor();
    }

    public void getWarehouseUserList() {
        // A call made while busy returns with no callback at all, so the UI keeps whatever state
        // the running fetch gives it.
        if (isWorking) {
            return;
        }
        isWorking = true;

        responseHandler.execute(() -> outputPort.startRequesting());

        taskExecutor.submit(() -> {
            try {
                GetWarehouseUserListResponse response = gateway.getWarehouseUserList();
                if (response.success) {
                    responseHandler.execute(() -> outputPort.succeed(response.data));
                } else {
                    // Unlike the apply-list use case, the error message is passed on as is and may
                    // be null.
                    responseHandler.execute(() -> outputPort.failed(response.errorMessage));
                }
                isWorking = false;
            } catch (Exception e) {
                // Any exception thrown by the gateway becomes a failed callback with its message,
                // which may be null. The flag is cleared so the next call can run.
                responseHandler.execute(() -> outputPort.failed(e.getMessage()));
                isWorking = false;
            }
        });
    }
}
