/*
 * Loads the houseparent list for a user name through the gateway on the network executor, and
 * hands the result to the output port on the UI executor. Success is decided by the response's
 * success flag, not by an HTTP code. On success the response's data is passed to succeed. A
 * volatile flag drops any call made while a load is still running.
 */
package com.belvovio.smart_logistics.dormitory_manage.houseparent_maintain.usecase;

import com.belvovio.smart_logistics.dormitory_manage.houseparent_maintain.dto.HouseParentMaintainResponse;
import com.belvovio.smart_logistics.dormitory_manage.houseparent_maintain.gateway.HouseParentMaintainGateway;
import com.belvovio.smart_logistics.dormitory_manage.houseparent_maintain.interactor.GetHouseParentMaintainOutputPort;
import com.melvenex.canteen.executor.ExecutorProvider;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class GetHouseParentMaintainUseCase {
    /**
     * Set on entry and cleared after the gateway call returns or throws. While it is set, repeated
     * requests, for example from a double tap, are ignored.
     */
    private volatile boolean isWorking = false;
    private GetHouseParentMaintainOutputPort outputPort;
    private HouseParentMaintainGateway gateway;
    private ExecutorService taskExecutor;
    private Executor responseHandler;

    public GetHouseParentMaintainUseCase(HouseParentMaintainGateway gateway, GetHouseParentMaintainOutputPort outputPort){
        this.outputPort = outputPort;
        this.gateway = gateway;
        this.taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        this.responseHandler = ExecutorProvider.getInstance().uiExecutor();
    }

    public void getParentMaintainList(String userName){
        if (isWorking) {
            return;
        }
        isWorking = true;
        // Enqueued before the task is submitted, so it is queued ahead of any result callback.
        responseHandler.execute(() -> { outputPort.startRequesting(); });
        taskExecutor.submit(() -> {
            try {
                HouseParentMaintainResponse response = gateway.getParentMaintainList(userName);
                // The success flag decides the outcome. On true, only response.data reaches the
                // output port. On false, only errorMessage does.
                if (response.success) {
                    responseHandler.execute(() -> { outputPort.succeed(response.data); });
                } else {
                    responseHandler.execute(() -> { outputPort.failed(response.errorMessage); });
                }
                isWorking = false;
            } catch (Exception exception) {
                // Exceptions, including one from a null response, are reported with their message,
                // and the flag is cleared.
                responseHandler.execute(() -> { outputPort.failed(exception.getMessage()); });
                isWorking = false;
            }
        });
    }
}
