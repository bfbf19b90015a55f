/*
 * Requests a phone captcha from the gateway on a worker executor and reports each step to the
 * output port on the UI executor. A volatile flag lets one request run at a time, and calls made
 * while it is set return without doing anything. The port first hears startRequesting, then
 * exactly one of succeed or failed.
 */
package com.belvovio.smart_logistics.login.interactor;

import com.belvovio.smart_logistics.login.gateway.CaptchaGateway;
import com.belvovio.smart_logistics.util.CommonUtil;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class CaptchaUseCase {
    /**
     * Set on the caller's thread before the task is submitted, and cleared by the task on the
     * success, failure and exception paths.
     */
    private volatile boolean isWorking = false;
    private CaptchaOutputPort outputPort;
    private CaptchaGateway gateway;
    private ExecutorService taskExecutor;
    private Executor responseHandler;
    public CaptchaUseCase(CaptchaGateway gateway, ExecutorService executorService, Executor uiExecutor, CaptchaOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        taskExecutor = executorService;
        responseHandler = uiExecutor;
    }
    public void getPhoneCaptcha(String mobile){
        if (isWorking){
            return;
        }
        isWorking = true;
        // Posted before the task is submitted, so a UI executor that runs tasks in order delivers
        // the start before any result.
        responseHandler.execute(()->outputPort.startRequesting());
        taskExecutor.submit(()->{
           try {
               CaptchaResponse response = gateway.getPhoneCaptcha(mobile);
               if (response.success){
                   responseHandler.execute(()->outputPort.succeed());
               }else {
                   // A failed response's message goes through CommonUtil.handleNullErrMsg before
                   // it reaches the port.
                   responseHandler.execute(()->outputPort.failed(CommonUtil.handleNullErrMsg(response.errorMessage)));
               }
               isWorking = false;
           } catch (Exception e) {
               // Any exception becomes a failure carrying its message, including a null pointer
               // error from a null response.
               responseHandler.execute(()->outputPort.failed(e.getMessage()));
               isWorking = false;
           }
        });
    }
}
