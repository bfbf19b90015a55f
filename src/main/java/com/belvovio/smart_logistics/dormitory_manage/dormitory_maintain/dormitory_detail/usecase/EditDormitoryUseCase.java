/*
 * Runs one edit-dormitory request off the UI thread and reports it through
 * EditDormitoryOutputPort. editDormitory marks the use case busy and posts startRequesting to the
 * UI executor. It then submits a network task that sends the DTO through the gateway and posts
 * editDormitorySucceed with the response data on success, or failed with the error text. The
 * volatile busy flag is shared by the calling thread and the worker, and the worker resets it on
 * both outcomes. Calls made while it is set do nothing.
 */
package com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.dormitory_detail.usecase;

import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.dormitory_detail.entity.EditDormitoryMaintainResponse;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.dormitory_detail.gateway.HttpEditDormitoryGateway;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.dormitory_detail.interactor.EditDormitoryOutputPort;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.dormitory_list.entity.DormitoryMaintainDto;
import com.melvenex.canteen.executor.ExecutorProvider;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class EditDormitoryUseCase {
    /**
     * Written by editDormitory on the calling thread and reset by the worker task; volatile so
     * each side sees the other's write.
     */
    private volatile boolean isWorking = false;
    private EditDormitoryOutputPort outputPort;
    private HttpEditDormitoryGateway gateway;
    private ExecutorService taskExecutor;
    private Executor responseHandler;

    public EditDormitoryUseCase(HttpEditDormitoryGateway gateway,
                               EditDormitoryOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        responseHandler = ExecutorProvider.getInstance().uiExecutor();
    }

    /**
     * 编辑宿舍
     */
    public void editDormitory(DormitoryMaintainDto dormitoryMaintainDto) {
        // A call that arrives while an edit is in flight is dropped without any callback, so the
        // caller gets no signal that it was ignored.
        if (isWorking) {
            return;
        }

        isWorking = true;

        // This is queued before the task is submitted, so it is posted ahead of any outcome
        // callback.
        responseHandler.execute(() -> {
            outputPort.startRequesting();
        });

        taskExecutor.submit(() -> {
            try {
                // Runs on the network executor; the same DTO instance the caller passed is handed
                // to the gateway.
                EditDormitoryMaintainResponse response = gateway.editDormitory(dormitoryMaintainDto);
                // On success the response's data goes to the port. Otherwise its errorMessage
                // does, and that may be null if the response holds none.
                if (response.success) {
                    responseHandler.execute(() -> {
                        outputPort.editDormitorySucceed(response.data);
                    });
                } else {
                    responseHandler.execute(() -> {
                        outputPort.failed(response.errorMessage);
                    });
                }
                isWorking = false;
            } catch (Exception exception) {
                // Covers exceptions from the gateway and the NullPointerException from a null
                // response. Both are reported with exception.getMessage(), which can be null, and
                // the flag is reset so that editing can be retried.
                responseHandler.execute(() -> {
                    outputPort.failed(exception.getMessage());
                });
                isWorking = false;
            }
        });
    }
}
