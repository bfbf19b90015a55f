/*
 * Fetches the current user's info through the gateway on a worker executor and delivers the result
 * to the output port on the UI executor. A volatile flag stops a second fetch from starting while
 * one is running; such calls are ignored, not queued. Every completed fetch ends in exactly one
 * succeed or failed callback.
 */
package com.belvovio.smart_logistics.login.interactor;

import com.belvovio.smart_logistics.login.gateway.UserInfoGateway;
import com.belvovio.smart_logistics.util.CommonUtil;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class UserInfoUseCase {
    /**
     * Cleared at the end of each path through the task, so a new fetch can start only after the
     * previous result has been posted.
     */
    private volatile boolean isWorking = false;
    private UserInfoOutputPort outputPort;
    private UserInfoGateway gateway;
    private ExecutorService taskExecutor;
    private Executor responseHandler;
    public UserInfoUseCase(UserInfoGateway gateway, ExecutorService executorService, Executor uiExecutor, UserInfoOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        taskExecutor = executorService;
        responseHandler = uiExecutor;
    }

    public void getUserInfo(){
        if (isWorking){
            return;
        }
        isWorking = true;
        responseHandler.execute(()->outputPort.startRequesting());
        taskExecutor.submit(()->{
            try {
                UserInfoResponse response = gateway.getUserInfo();
                if (response.success){
                    responseHandler.execute(()->outputPort.succeed(response.data));
                }else {
                    // The gateway's error message is passed through CommonUtil.handleNullErrMsg
                    // before the port sees it.
                    responseHandler.execute(()->outputPort.failed(CommonUtil.handleNullErrMsg(response.errorMessage)));
                }
                isWorking = false;
            } catch (Exception e) {
                // A thrown exception is reported with e.getMessage(), which can be null.
                responseHandler.execute(()->outputPort.failed(e.getMessage()));
                isWorking = false;
            }
        });
    }
}
