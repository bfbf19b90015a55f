/*
 * Sends one dormitory state change off the UI thread and reports it through
 * DormitoryStateOutputPort. lockDormitory sets a volatile busy flag, posts startRequesting to the
 * UI executor, then submits a network task. That task passes both ints to the gateway and posts
 * changeStateSucceed or failed with the response's errorMessage. The worker clears the flag after
 * either outcome, and while it is set, further calls are dropped.
 */
package com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.dormitory_detail.usecase;

import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.dormitory_detail.gateway.DormitoryStateGateway;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.dormitory_detail.interactor.DormitoryStateOutputPort;
import com.melvenex.canteen.executor.ExecutorProvider;
import com.melvenex.canteen.http.zys.ZysHttpResponse;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class DormitoryStateUsecase {
    private volatile boolean isWorking = false;
    private DormitoryStateOutputPort outputPort;
    private DormitoryStateGateway gateway;
    private ExecutorService taskExecutor;
    private Executor responseHandler;

    public DormitoryStateUsecase(DormitoryStateGateway gateway, DormitoryStateOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        responseHandler = ExecutorProvider.getInstance().uiExecutor();
    }

    /**
     * 锁定宿舍
     */
    public void lockDormitory(int hostelInfoId,int hostelInfoStatus) {
        // A second call during a pending request is ignored without any callback, so the id and
        // status passed to that call are lost.
        if(isWorking){
            return;
        }

        isWorking = true;

        // This is queued before the network task is submitted, so it is posted ahead of the
        // success or failure callback.
        responseHandler.execute(()->{
            outputPort.startRequesting();
        });

        taskExecutor.submit(()->{
            try {
                // Both ints go to the gateway unchanged; this class gives no meaning to particular
                // hostelInfoStatus values.
                ZysHttpResponse response = gateway.lockDormitory(hostelInfoId,hostelInfoStatus);
                if (response.success) {
                    responseHandler.execute(() -> {
                        outputPort.changeStateSucceed();
                    });
                } else {
                    responseHandler.execute(() -> {
                        outputPort.failed(response.errorMessage);
                    });
                }
                // Cleared only after the outcome callback has been queued, on both the success and
                // failure branches.
                isWorking = false;
            } catch (Exception exception) {
                // Gateway exceptions are reported through failed with the exception message, which
                // may be null. A null response, which throws when success is read, ends up here
                // too.
                responseHandler.execute(()->{
                    outputPort.failed(exception.getMessage());
                });
                isWorking = false;
            }
        });
    }
}
