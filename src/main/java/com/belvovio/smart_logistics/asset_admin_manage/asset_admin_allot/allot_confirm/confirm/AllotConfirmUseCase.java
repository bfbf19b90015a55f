/*
 * Runs one confirmation at a time. While a request is in flight, isWorking makes further calls
 * return without doing anything. startConfirm is posted to responseHandler first, then the gateway
 * call runs on taskExecutor. The outcome is posted back through responseHandler as confirmSucceed
 * or as confirmFailed with the server's error message. The flag is cleared on the worker thread
 * after the result has been posted.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_allot.allot_confirm.confirm;

import com.melvenex.canteen.http.zys.ZysHttpResponse;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class AllotConfirmUseCase {
    private Executor responseHandler;
    private ExecutorService taskExecutor;
    private AllotConfirmOutputPort outputPort;
    private AllotConfirmGateway gateway;
    /**
     * Volatile so that a reset made on the worker thread is seen by the thread that calls
     * allotConfirm.
     */
    private volatile boolean isWorking = false;

    public AllotConfirmUseCase(AllotConfirmGateway gateway, ExecutorService taskExecutor, Executor responseHandler, AllotConfirmOutputPort  outputPort ) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        this.taskExecutor = taskExecutor;
        this.responseHandler = responseHandler;
    }

    public void allotConfirm(AllotConfirmRequest request) {
        if (isWorking) {
            return;
        }
        isWorking = true;
        responseHandler.execute(()->{
            outputPort.startConfirm();
        });
        taskExecutor.submit(()->{
            try {
                ZysHttpResponse zysHttpResponse = gateway.allotConfirm(request);
                if (zysHttpResponse.success) {
                    responseHandler.execute(()->{
                        outputPort.confirmSucceed();
                    });
                } else {
                    responseHandler.execute(()->{
                        outputPort.confirmFailed(zysHttpResponse.errorMessage);
                    });
                }
                isWorking = false;
            } catch (Exception e) {
                responseHandler.execute(()->{
                    outputPort.confirmFailed(e.getMessage());
                });
                isWorking = false;
            }

        });
    }
}
