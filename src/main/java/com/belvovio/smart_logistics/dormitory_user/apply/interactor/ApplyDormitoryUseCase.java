/*
 * Runs a dormitory application off the caller's thread. It queues startRequesting on
 * responseHandler, performs the gateway call on taskExecutor, and posts succeed or failed back
 * through responseHandler. A volatile isWorking flag drops calls made while a request is in
 * flight.
 */
package com.belvovio.smart_logistics.dormitory_user.apply.interactor;

import com.belvovio.smart_logistics.dormitory_user.apply.gateway.ApplyDormitoryGateway;
import com.belvovio.smart_logistics.dormitory_user.get_user_apply.interactor.GetUserApplyResponse;
import com.belvovio.smart_logistics.util.CommonUtil;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class ApplyDormitoryUseCase {

    private ApplyDormitoryGateway gateway;
    private ApplyDormitoryOutputPort outputPort;
    private ExecutorService taskExecutor;
    private Executor responseHandler;
    /**
     * The flag is set before work starts and cleared at the end of the background task, on both
     * the result and the exception paths.
     */
    private volatile boolean isWorking = false;

    public ApplyDormitoryUseCase(ApplyDormitoryGateway gateway, ExecutorService taskExecutor, Executor responseHandler, ApplyDormitoryOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        this.taskExecutor = taskExecutor;
        this.responseHandler = responseHandler;
    }

    public void apply(ApplyDormitoryRequest request) {
        // A call made while busy returns without any callback.
        if (isWorking) return;

        isWorking = true;
        this.responseHandler.execute(() -> {
            this.outputPort.startRequesting();
        });

        this.taskExecutor.submit(() -> {
            try {
                GetUserApplyResponse response = this.gateway.apply(request);
                if(response.success) {
                    this.responseHandler.execute(() -> {
                        this.outputPort.succeed(response.userApply);
                    });
                } else {
                    this.responseHandler.execute(() -> {
                        // A null server message is replaced through CommonUtil.handleNullErrMsg
                        // before it reaches the port.
                        this.outputPort.failed(CommonUtil.handleNullErrMsg(response.errorMessage));
                    });
                }
                // The flag is cleared after the result callback is queued, so a new apply can
                // start before the previous callback has run.
                isWorking = false;
            } catch(Exception exception) {
                this.responseHandler.execute(() -> {
                    this.outputPort.failed(exception.getMessage());
                });
                isWorking = false;
            }
        });
    }
}
