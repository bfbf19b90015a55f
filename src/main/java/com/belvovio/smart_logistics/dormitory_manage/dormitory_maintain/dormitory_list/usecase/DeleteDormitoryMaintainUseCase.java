/*
 * Runs one delete at a time. It queues startRequesting on the UI executor, calls the HTTP gateway
 * on the network executor, then queues deleteSucceed or failed back on the UI executor. A volatile
 * flag shared between the calling thread and the network task rejects overlapping calls.
 */
package com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.dormitory_list.usecase;

import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.dormitory_list.entity.DormitoryMaintainDto;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.dormitory_list.entity.GetDormitoryMaintainResponse;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.dormitory_list.gateway.HttpDeleteDormitoryMaintainGateway;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.dormitory_list.interactor.DeleteDormitoryMaintainOutputPort;
import com.melvenex.canteen.executor.ExecutorProvider;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class DeleteDormitoryMaintainUseCase {
    private DeleteDormitoryMaintainOutputPort outputPort;
    private HttpDeleteDormitoryMaintainGateway gateway;
    private ExecutorService taskExecutor;
    private Executor responseHandler;

    /**
     * A delete made while this is true returns at once with no callback at all.
     */
    private volatile boolean isWorking = false;

    public DeleteDormitoryMaintainUseCase(HttpDeleteDormitoryMaintainGateway gateway,
                                          DeleteDormitoryMaintainOutputPort outputPort) {

        this.outputPort = outputPort;
        this.gateway = gateway;
        this.taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        this.responseHandler = ExecutorProvider.getInstance().uiExecutor();
    }


    public void delete(DormitoryMaintainDto dormitoryMaintainDto) {
        if (isWorking)
            return;

        isWorking = true;

        responseHandler.execute(() -> {
            outputPort.startRequesting();
        });

        taskExecutor.submit(() -> {

            try {

                GetDormitoryMaintainResponse response = gateway.delete(dormitoryMaintainDto);

                if (response.success) {
                    responseHandler.execute(() -> {
                        outputPort.deleteSucceed();
                    });
                } else {
                    responseHandler.execute(() -> {
                        outputPort.failed(response.errorMessage);
                    });
                }

                // The flag is cleared once the result callback is queued, not after it runs, so a
                // new delete can begin before the UI sees this result.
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
