/*
 * Runs signature image updates one at a time. Each accepted call tells the port startRequesting on
 * the UI executor, then calls the gateway on the network executor. Success or failure is then
 * reported back through the UI executor. A volatile busy flag drops calls that arrive before the
 * current one has finished. The flag is cleared on the network thread after the result is queued
 * for the UI, in both the normal path and the exception path.
 */
package com.belvovio.smart_logistics.main.child_piece.userinfo.update_sign.interactor;

import com.belvovio.smart_logistics.main.child_piece.userinfo.update_sign.gateway.UpdateSignGateway;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.melvenex.canteen.executor.ExecutorProvider;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class UpdateSignUseCase {
    private UpdateSignGateway    gateway;
    private UpdateSignOutputPort outputPort;

    private ExecutorService taskExecutor;
    private Executor        responseHandler;

    /**
     * Written from the caller's thread and from a network thread; volatile keeps each side's write
     * visible to the other.
     */
    private volatile boolean isWorking = false;

    public UpdateSignUseCase(UpdateSignGateway gateway, UpdateSignOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;

        taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        responseHandler = ExecutorProvider.getInstance().uiExecutor();
    }

    public void updateSign(String signImgUrl) {
        // A repeat call while busy is ignored without any callback.
        if (isWorking) {
            return;
        }
        isWorking = true;
        responseHandler.execute(() -> {
            outputPort.startRequesting();
        });

        taskExecutor.submit(() -> {
            try {
                UpdateSignResponse response = gateway.updateSign(signImgUrl);
                if (response.success) {
                    responseHandler.execute(() -> {
                        outputPort.succeed();
                    });
                } else {
                    responseHandler.execute(() -> {
                        // A null server message is routed through CommonUtil.handleNullErrMsg
                        // before the port sees it.
                        outputPort.failed(CommonUtil.handleNullErrMsg(response.errorMessage));
                    });
                }
                isWorking = false;
            } catch (Exception exception) {
                responseHandler.execute(() -> {
                    outputPort.failed(exception.getMessage());
                });
                isWorking = false;
            }
        });
    }
}
