/*
 * Runs one washing-time change at a time, and drops calls made while the previous one is still in
 * flight, as tracked by the shared isWorking flag. Each accepted call queues startRequesting on
 * responseHandler, runs the gateway request on taskExecutor, and then posts succeed or failed back
 * through responseHandler. Gateway exceptions become failed with the exception's message, which
 * may be null.
 */
package com.belvovio.smart_logistics.washing_operator.washing_operator_send.change_washingtime.interactor;

import com.belvovio.smart_logistics.washing_operator.washing_operator_send.change_washingtime.gateway.ChangeWashingTimeGateway;
import com.melvenex.canteen.executor.ExecutorProvider;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class ChangeWashingTimeUseCase {
    /**
     * Set when a call is accepted and cleared on the worker thread after the result callback has
     * been queued, on both the normal and the exception path.
     */
    private volatile boolean isWorking = false;
    private ChangeWashingTimeOutputPort outputPort;
    private ChangeWashingTimeGateway gateway;
    private ExecutorService taskExecutor;
    private Executor responseHandler;

    public ChangeWashingTimeUseCase(ChangeWashingTimeGateway gateway, ChangeWashingTimeOutputPort outputPort){
        this.outputPort = outputPort;
        this.gateway = gateway;
        taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        responseHandler = ExecutorProvider.getInstance().uiExecutor();
    }

    public void changeWashingTime(String orderId, long time){
        // ignore calls while a request is still running
        if (isWorking){
            return;
        }
        isWorking = true;
        responseHandler.execute(() -> outputPort.startRequesting());
        taskExecutor.submit(() -> {
            try {
                // A null response would throw on the next line and be reported through the catch
                // block as failed.
                ChangeWashingTimeResponse response = gateway.changeWashingTime(orderId, time);
                if (response.success){
                    responseHandler.execute(() -> outputPort.succeed());
                }else {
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
