/*
 * Adds a houseparent by sending a HouseParentMaintainDto through the HTTP gateway on the network
 * executor, and reports progress to the output port on the UI executor. Only one request runs at a
 * time. A volatile flag makes later calls return silently until the running request ends, whether
 * it succeeded, failed or threw.
 */
package com.belvovio.smart_logistics.dormitory_manage.houseparent_maintain.usecase;

import com.belvovio.smart_logistics.dormitory_manage.houseparent_maintain.dto.HouseParentMaintainDto;
import com.belvovio.smart_logistics.dormitory_manage.houseparent_maintain.gateway.HttpAddHouseparentGateway;
import com.belvovio.smart_logistics.dormitory_manage.houseparent_maintain.interactor.AddHouseparentOutputPort;
import com.melvenex.canteen.executor.ExecutorProvider;
import com.melvenex.canteen.http.response.StringResponse;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class AddHouseparentUsecase {
    /**
     * Set before the work is queued and cleared when the gateway call returns or throws. A second
     * call in between is dropped and gets no callback.
     */
    private volatile boolean isWorking = false;
    private AddHouseparentOutputPort outputPort;
    private HttpAddHouseparentGateway gateway;
    private ExecutorService taskExecutor;
    private Executor responseHandler;

    public AddHouseparentUsecase(HttpAddHouseparentGateway gateway, AddHouseparentOutputPort outputPort){
        this.outputPort = outputPort;
        this.gateway = gateway;
        this.taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        this.responseHandler = ExecutorProvider.getInstance().uiExecutor();
    }

    public void addHouseparent(HouseParentMaintainDto houseParentMaintainDto){
        if (isWorking) {
            return;
        }
        isWorking = true;
        // This is enqueued before the task is submitted, so it sits ahead of any outcome callback
        // the task posts later.
        responseHandler.execute(() ->{  outputPort.startRequesting(); });
        taskExecutor.submit(() -> {
            try {
                StringResponse response = gateway.addHouseparent(houseParentMaintainDto);
                // Only HTTP 200 counts as success. Any other code, for example 400, passes the
                // response's own error message to failed.
                if (response.httpCode == 200) {
                    responseHandler.execute(() -> { outputPort.succeed(); });
                } else {
                    responseHandler.execute(() -> { outputPort.failed(response.errorMessage); });
                }
                isWorking = false;
            } catch (Exception exception) {
                // Any exception from the gateway ends here and reports its message, including one
                // from reading a null response. The flag is still cleared.
                responseHandler.execute(() -> { outputPort.failed(exception.getMessage()); });
                isWorking = false;
            }
        });
    }
}
