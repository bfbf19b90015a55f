/*
 * Logs in with a mobile number, mobile code and password through the gateway on a worker executor,
 * and reports progress and the outcome to the output port on the UI executor. A volatile flag
 * blocks overlapping attempts: a call made while a login is in flight returns at once and gets no
 * callbacks.
 */
package com.belvovio.smart_logistics.login.interactor;

import com.belvovio.smart_logistics.login.gateway.LoginGateway;
import com.belvovio.smart_logistics.util.CommonUtil;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class LoginUseCase {
    /**
     * Set before submission and cleared at the end of the task, whether the gateway succeeded,
     * reported failure or threw.
     */
    private volatile boolean isWorking = false;
    private LoginOutputPort outputPort;
    private LoginGateway gateway;
    private ExecutorService taskExecutor;
    private Executor responseHandler;
    public LoginUseCase(LoginGateway gateway, ExecutorService executorService, Executor uiExecutor, LoginOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        taskExecutor = executorService;
        responseHandler = uiExecutor;
    }

    public void login(String mobile, String mobileCode, String password){
        if (isWorking){
            return;
        }
        isWorking = true;
        responseHandler.execute(()->outputPort.startRequesting());
        taskExecutor.submit(()->{
           try {
               LoginResponse response = gateway.login(mobile, mobileCode, password);
               if (response.success){
                   // On success the port gets response.data, which may be null if the gateway set
                   // no data.
                   responseHandler.execute(()->outputPort.succeed(response.data));
               }else {
                   responseHandler.execute(()-> outputPort.failed(CommonUtil.handleNullErrMsg(response.errorMessage)));
               }
               isWorking = false;
           } catch (Exception e) {
               // Catches exceptions from the gateway call and from reading the response, so the
               // flag is still cleared.
               responseHandler.execute(()->outputPort.failed(e.getMessage()));
               isWorking = false;
           }
        });
    }
}
