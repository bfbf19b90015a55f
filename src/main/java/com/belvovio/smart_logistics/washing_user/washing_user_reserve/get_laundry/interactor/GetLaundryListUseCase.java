/*
 * Runs one laundry list fetch at a time: the gateway call happens on the network executor and each
 * outcome is handed to the output port on the UI executor. A volatile isWorking flag makes calls
 * during a running fetch return at once. The flag is cleared after the result is posted, whether
 * the gateway reported failure or threw.
 */
package com.belvovio.smart_logistics.washing_user.washing_user_reserve.get_laundry.interactor;

import com.belvovio.smart_logistics.washing_user.washing_user_reserve.get_laundry.gateway.GetLaundryListGateway;
import com.melvenex.canteen.executor.ExecutorProvider;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class GetLaundryListUseCase {
    private GetLaundryListOutputPort outputPort;
    private GetLaundryListGateway gateway;
    private ExecutorService taskExecutor;
    private Executor responseHandler;
    /**
     * volatile so the reset done on the worker thread is seen by the thread calling
     * getLaundryList.
     */
    private volatile boolean isWorking = false;

    public GetLaundryListUseCase(GetLaundryListGateway gateway, GetLaundryListOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        this.taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        this.responseHandler = ExecutorProvider.getInstance().uiExecutor();
    }

    public void getLaundryList(GetLaundryListRequest requestData) {
        // A call made while busy is dropped rather than queued and gets no callback at all.
        if (isWorking) {
            return;
        }
        isWorking = true;
        // Posted to the UI executor before the network task is submitted.
        responseHandler.execute(() -> outputPort.startRequesting());
        taskExecutor.submit(() -> {
            try {
                GetLaundryListResponse response = gateway.getLaundryList(requestData);
                if (response.success) {
                    responseHandler.execute(() -> outputPort.succeed(response.data));
                } else {
                    responseHandler.execute(() -> outputPort.failed(response.errorMessage));
                }
                // Cleared only after the callback is queued so the next call can start; the catch
                // block repeats it so an exception from the gateway does not block later fetches.
                isWorking = false;
            } catch (Exception e) {
                // The exception's message is forwarded as is and may be null.
                responseHandler.execute(() -> outputPort.failed(e.getMessage()));
                isWorking = false;
            }
        });
    }
}
