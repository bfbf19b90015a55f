/*
 * Runs one add-dormitory request off the UI thread and reports it through AddDormitoryOutputPort.
 * addDormitory sets a volatile busy flag and posts startRequesting to the UI executor. It then
 * submits a network task that calls the gateway and posts either addDormitorySucceed with the
 * response data or failed with a message. The worker clears the flag once it has posted the
 * outcome, and while the flag is set, further calls are ignored.
 */
package com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.dormitory_detail.usecase;

import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.dormitory_detail.entity.EditDormitoryMaintainResponse;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.dormitory_detail.gateway.HttpAddDormitoryGateway;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.dormitory_detail.interactor.AddDormitoryOutputPort;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.dormitory_list.entity.DormitoryMaintainDto;
import com.melvenex.canteen.executor.ExecutorProvider;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class AddDormitoryUseCase {
    /**
     * Set by addDormitory on the caller's thread and cleared by the worker task. It is volatile so
     * the worker's reset is seen by the next call.
     */
    private volatile boolean isWorking = false;
    private AddDormitoryOutputPort outputPort;
    private HttpAddDormitoryGateway gateway;
    private ExecutorService taskExecutor;
    private Executor responseHandler;

    public AddDormitoryUseCase(HttpAddDormitoryGateway gateway,
                                    AddDormitoryOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        // Both executors come from the shared ExecutorProvider at construction: the gateway call
        // runs on taskExecutor, and every port callback goes through responseHandler.
        taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        responseHandler = ExecutorProvider.getInstance().uiExecutor();
    }

    /**
     * 新增宿舍
     */
    public void addDormitory(DormitoryMaintainDto dormitoryMaintainDto) {
        // A call made while a request is pending returns silently. No startRequesting or failed
        // callback is posted for it, and its DTO is dropped.
        if (isWorking) {
            return;
        }

        isWorking = true;

        // This is posted before the task is submitted, so it is queued ahead of any result
        // callback.
        responseHandler.execute(() -> {
            outputPort.startRequesting();
        });

        taskExecutor.submit(() -> {
            try {
                EditDormitoryMaintainResponse response = gateway.addDormitory(dormitoryMaintainDto);
                // The response's success flag chooses the callback: on true the returned data is
                // passed on, otherwise its errorMessage is.
                if (response.success) {
                    responseHandler.execute(() -> {
                        outputPort.addDormitorySucceed(response.data);
                    });
                } else {
                    responseHandler.execute(() -> {
                        outputPort.failed(response.errorMessage);
                    });
                }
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
