/*
 * Runs an allotment cancel off the caller's thread. The request goes to the gateway on
 * taskExecutor, and each outputPort callback is posted through responseHandler. startCancel is
 * posted before the request is submitted, so it is queued ahead of any result. The volatile
 * isWorking flag covers the whole request and drops repeat calls.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_allot.allot_cancel;

import com.melvenex.canteen.http.zys.ZysHttpResponse;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class AllotCancelUseCase {

    private AllotCancelOutputPort outputPort;
    private AllotCancelGateway gateway;
    private ExecutorService taskExecutor;
    private Executor responseHandler;
    private volatile boolean isWorking = false;

    public AllotCancelUseCase(AllotCancelGateway gateway, ExecutorService taskExecutor, Executor responseHandler, AllotCancelOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        this.taskExecutor = taskExecutor;
        this.responseHandler = responseHandler;
    }

    public void allotCancel(String recordId) {
        // A call that arrives while a request is in flight is dropped without any outputPort
        // callback.
        if (isWorking) {
            return;
        }
        isWorking = true;
        responseHandler.execute(() -> outputPort.startCancel());
        taskExecutor.submit(() -> {
            try {
                ZysHttpResponse response = gateway.allotCancel(recordId);
                if (response.success) {
                    responseHandler.execute(() -> outputPort.cancelSucceed());
                } else {
                    responseHandler.execute(() -> outputPort.cancelFailed(response.errorMessage));
                }
                isWorking = false;
            } catch (Exception exception) {
                // A thrown exception, including a failure from the gateway, is reported through
                // cancelFailed with its message, which may be null. The flag is then cleared so
                // the user can retry.
                responseHandler.execute(() -> outputPort.cancelFailed(exception.getMessage()));
                isWorking = false;
            }
        });
    }
}
