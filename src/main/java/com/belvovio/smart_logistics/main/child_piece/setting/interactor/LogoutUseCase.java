/*
 * Runs one logout at a time. It posts startRequesting to the response executor, calls the gateway
 * on the task executor, and then reports succeed or failed back through the response executor. The
 * volatile isWorking flag makes calls return at once while a request is running. The background
 * task clears the flag after it has posted the result.
 */
package com.belvovio.smart_logistics.main.child_piece.setting.interactor;

import com.belvovio.smart_logistics.main.child_piece.setting.gateway.LogoutGateway;
import com.belvovio.smart_logistics.util.CommonUtil;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class LogoutUseCase {
    private LogoutGateway gateway;

    private ExecutorService taskExecutor;
    private Executor responseHandler;

    private LogoutOutputPort outputPort;

    private volatile boolean isWorking = false;

    public LogoutUseCase(LogoutGateway gateway, ExecutorService executor, Executor uiExecutor, LogoutOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        this.taskExecutor = executor;
        this.responseHandler = uiExecutor;
    }

    public void logout(String token) {
        if (isWorking) {
            return;
        }
        isWorking = true;
        responseHandler.execute(()-> outputPort.startRequesting());
        taskExecutor.submit(() -> {
            try {
                LogoutResponse response = gateway.logout(token);
                if (response.success) {
                    responseHandler.execute(() -> outputPort.succeed());
                } else {
                    // A null server message goes through CommonUtil.handleNullErrMsg before it
                    // reaches the port.
                    responseHandler.execute(() -> outputPort.failed(CommonUtil.handleNullErrMsg(response.errorMessage)));
                }
                isWorking = false;
            } catch (Exception exception) {
                responseHandler.execute(() -> outputPort.failed(exception.getMessage()));
                isWorking = false;
            }
        });
    }
}
