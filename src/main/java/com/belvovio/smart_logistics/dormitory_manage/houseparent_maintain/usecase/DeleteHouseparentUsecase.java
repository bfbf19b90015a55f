/*
 * Deletes a houseparent by passing a HouseParentMaintainDto to the HTTP delete gateway on the
 * network executor. Each stage is reported to the output port on the UI executor: startRequesting,
 * then either succeed or failed. A volatile flag keeps one request in flight, and calls made
 * meanwhile return at once with no callback.
 */
package com.belvovio.smart_logistics.dormitory_manage.houseparent_maintain.usecase;

import com.belvovio.smart_logistics.dormitory_manage.houseparent_maintain.dto.HouseParentMaintainDto;
import com.belvovio.smart_logistics.dormitory_manage.houseparent_maintain.gateway.HttpDeleteHouseparentGateway;
import com.belvovio.smart_logistics.dormitory_manage.houseparent_maintain.interactor.DeleteHouseparentOutputPort;
import com.melvenex.canteen.executor.ExecutorProvider;
import com.melvenex.canteen.http.response.StringResponse;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class DeleteHouseparentUsecase {
    /**
     * True from the moment a request is accepted until its gateway call returns or throws. Both
     * exits clear it, so a failed delete does not block the next one.
     */
    private volatile boolean isWorking = false;
    private DeleteHouseparentOutputPort outputPort;
    private HttpDeleteHouseparentGateway gateway;
    private ExecutorService taskExecutor;
    private Executor responseHandler;

    public DeleteHouseparentUsecase(HttpDeleteHouseparentGateway gateway, DeleteHouseparentOutputPort outputPort){
        this.outputPort = outputPort;
        this.gateway = gateway;
        this.taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        this.responseHandler = ExecutorProvider.getInstance().uiExecutor();
    }
    public void deleteHouseparent(HouseParentMaintainDto houseParentMaintainDto){
        if (isWorking) {
            return;
        }
        isWorking = true;
        // Enqueued before the task is submitted, so the start callback is queued ahead of the
        // outcome callback.
        responseHandler.execute(() ->{  outputPort.startRequesting(); });
        taskExecutor.submit(() -> {
            try {
                StringResponse response = gateway.deleteHouseparent(houseParentMaintainDto);
                // Success is judged only by HTTP code 200. A code such as 404 is reported through
                // failed with the response's error message.
                if (response.httpCode == 200) {
                    responseHandler.execute(() -> { outputPort.succeed(); });
                } else {
                    responseHandler.execute(() -> { outputPort.failed(response.errorMessage); });
                }
                isWorking = false;
            } catch (Exception exception) {
                // A thrown exception, or a null response that makes the field read throw, is
                // reported as a failure with the exception's message.
                responseHandler.execute(() -> { outputPort.failed(exception.getMessage()); });
                isWorking = false;
            }
        });
    }
}
