/*
 * Runs one certification request at a time. The gateway call goes to the task executor, and every
 * output-port callback is posted to the response executor. A call made while a request is in
 * flight returns without doing anything.
 */
package com.belvovio.smart_logistics.user_certification.interactor;

import com.belvovio.smart_logistics.user_certification.gateway.UserCertificationGateWay;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class UserCertificationUseCase {

    private UserCertificationOutputPort outputPort;
    private UserCertificationGateWay gateway;
    private ExecutorService taskExecutor;
    private Executor responseHandler;
    /**
     * Volatile so the worker thread's reset is seen on the caller's thread; it is cleared after
     * the outcome callback is posted, whether the result is success, failure or an exception.
     */
    private volatile boolean isWorking = false;

    public UserCertificationUseCase(UserCertificationGateWay gateway, ExecutorService taskExecutor, Executor responseHandler, UserCertificationOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        this.taskExecutor = taskExecutor;
        this.responseHandler = responseHandler;
    }

    /**
     * 用户认证
     *
     * @param mobile
     */
    public void userCertification(String mobile) {
        if (isWorking) {
            return;
        }
        isWorking = true;
        // startRequesting is posted before the task is submitted, so on an executor that runs
        // tasks in order it always comes before the outcome callback.
        responseHandler.execute(() -> {
            outputPort.startRequesting();
        });
        taskExecutor.submit(() -> {
            try {
                UserCertificationResponse userCertificationResponse = gateway.userCertification(mobile);
                if (userCertificationResponse.success) {
                    responseHandler.execute(() -> {
                        outputPort.succeed();
                    });
                } else {
                    responseHandler.execute(() -> {
                        outputPort.failed(userCertificationResponse.errorMessage);
                    });
                }
                isWorking = false;
            } catch (Exception e) {
                responseHandler.execute(() -> {
                    outputPort.failed(e.getMessage());
                });
                isWorking = false;
            }
        });
    }
}
