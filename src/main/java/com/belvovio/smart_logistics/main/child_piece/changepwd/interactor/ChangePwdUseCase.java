/*
 * Runs a password change away from the caller's thread. changePwd sets a busy flag and posts
 * startRequesting to the response executor. It then calls the gateway on the task executor and
 * posts succeed or failed back to the response executor. The volatile isWorking flag is shared
 * between the caller and the task; it makes further calls return at once while a request is
 * outstanding.
 */
package com.belvovio.smart_logistics.main.child_piece.changepwd.interactor;

import com.belvovio.smart_logistics.main.child_piece.changepwd.gateway.ChangePwdGateway;
import com.belvovio.smart_logistics.util.CommonUtil;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class ChangePwdUseCase {

    private ChangePwdOutputPort outputPort;

    private ChangePwdGateway gateway;

    private ExecutorService taskExecutor;

    private Executor responseHandler;

    public ChangePwdUseCase(
            ChangePwdGateway gateway,
            ExecutorService executor,
            Executor uiExecutor,
            ChangePwdOutputPort outputPort
    ) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        this.taskExecutor = executor;
        this.responseHandler = uiExecutor;
    }

    private volatile boolean isWorking = false;

    public void changePwd(final String newPwd) {
        // A second call made while a request is running is dropped rather than queued.
        if (isWorking) {
            return;
        }

        isWorking = true;

        responseHandler.execute(() -> outputPort.startRequesting());

        taskExecutor.submit(() -> {
            try {

                ChangePwdResponse response = gateway.changePwd(newPwd);
                if (response.success) {
                    responseHandler.execute(() -> outputPort.succeed());
                } else {
                    // A missing server message is passed through CommonUtil.handleNullErrMsg
                    // before it reaches the output port.
                    responseHandler.execute(() -> outputPort.failed(CommonUtil.handleNullErrMsg(response.errorMessage)));
                }

                isWorking = false;

            } catch (Exception e) {

                // An exception thrown by the gateway is reported with its message. The flag is
                // also cleared here, so the user can submit again.
                responseHandler.execute(() -> outputPort.failed(e.getMessage()));
                isWorking = false;

            }
        });
    }
}
