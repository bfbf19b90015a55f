/*
 * Fetches the special-item list off the UI thread and reports back on it. getItemSpecial posts
 * startRequesting to the UI executor and submits the gateway call to the network executor. It then
 * posts succeed or failed, based on the response's success flag or on a thrown exception. A
 * volatile busy flag makes calls ignored while a request is running.
 */
package com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.room_item_special;

import com.melvenex.canteen.executor.ExecutorProvider;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class GetItemSpecialUseCase {

    /**
     * Set before work is queued and cleared at the end of the background task.
     */
    private volatile boolean isWorking = false;

    private GetItemSpecialOutputPort outputPort;
    private HttpGetItemSpecialGateway gateway;

    private ExecutorService taskExecutor;
    private Executor responseHandler;

    public GetItemSpecialUseCase(HttpGetItemSpecialGateway gateway, GetItemSpecialOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        responseHandler = ExecutorProvider.getInstance().uiExecutor();
    }

    public void getItemSpecial(int type) {
        // A call made while a request is running is dropped, not queued, so that type is never
        // fetched.
        if (isWorking) {
            return;
        }
        isWorking = true;
        responseHandler.execute(() -> {
            outputPort.startRequesting();
        });
        // The gateway call is synchronous, so it must run here and not on the UI executor.
        taskExecutor.submit(() -> {
            try {
                GetItemSpecialResponse response = gateway.getItemSpecial(type);
                if (response.success) {
                    responseHandler.execute(() -> {
                        outputPort.succeed(response.data, type);
                    });
                } else {
                    responseHandler.execute(() -> {
                        outputPort.failed(response.errorMessage);
                    });
                }
                // Cleared on both the result path and the exception path; without this every later
                // call would be ignored.
                isWorking = false;
            } catch (Exception exception) {
                responseHandler.execute(() -> {
                    outputPort.failed(exception.getMessage());
                });
                isWorking = false;
            }
        });
    }

}
