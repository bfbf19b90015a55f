/*
 * Runs one config fetch at a time for a given washing room id: the gateway is called on the
 * network executor and results reach the output port through the UI executor. The volatile
 * isWorking flag makes a call during a running fetch return at once. It is cleared after the
 * outcome is posted, on the success, failure and exception paths alike.
 */
package com.belvovio.smart_logistics.washing_user.washing_user_reserve.get_laundry_config.interactor;

import com.belvovio.smart_logistics.washing_user.washing_user_reserve.get_laundry_config.gateway.GetLaundryConfigGateway;
import com.melvenex.canteen.executor.ExecutorProvider;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class GetLaundryConfigUseCase {
    private GetLaundryConfigOutputPort outputPort;
    private GetLaundryConfigGateway gateway;
    private ExecutorService taskExecutor;
    private Executor responseHandler;
    /**
     * volatile so the worker thread's reset is visible to the thread calling getLaundryConfig.
     */
    private volatile boolean isWorking = false;

    public GetLaundryConfigUseCase(GetLaundryConfigGateway gateway, GetLaundryConfigOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        this.taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        this.responseHandler = ExecutorProvider.getInstance().uiExecutor();
    }

    public void getLaundryConfig(int laundryId) {
        // A call made while busy is dropped, even with a different laundryId, and gets no
        // callback.
        if (isWorking) {
            return;
        }
        isWorking = true;
        responseHandler.execute(() -> outputPort.startRequesting());
        taskExecutor.submit(() -> {
            try {
                GetLaundryConfigResponse response = gateway.getLaundryConfig(laundryId);
                if (response.success) {
                    // response.data is passed even when null, since only the success flag is
                    // checked here.
                    responseHandler.execute(() -> outputPort.succeed(response.data));
                } else {
                    responseHandler.execute(() -> outputPort.failed(response.errorMessage));
                }
                // Cleared after the callback is queued; the catch block repeats it so an exception
                // does not block later calls.
                isWorking = false;
            } catch (Exception e) {
                // The exception's message is forwarded as is and may be null.
                responseHandler.execute(() -> outputPort.failed(e.getMessage()));
                isWorking = false;
            }
        });
    }
}
