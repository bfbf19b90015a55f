/*
 * Runs one page fetch off the calling thread and reports back through the output port on the
 * response executor. getMyAssetReceiveList posts startRequesting, then submits the gateway call to
 * the task executor. The gateway's result, or any exception it throws, becomes succeed or failed.
 * The volatile isWorking flag makes any call made while a fetch is in flight return without doing
 * anything; such calls are not queued.
 */
package com.belvovio.smart_logistics.asset_manage.asset_receive_main.interactor;

import com.belvovio.smart_logistics.asset_manage.asset_receive_main.gateway.GetMyAssetReceiveGateway;
import com.belvovio.smart_logistics.util.CommonUtil;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class MyAssetReceiveUseCase {
    private volatile boolean isWorking = false;
    private GetMyAssetReceiveGateway gateway;
    private ExecutorService taskExecutor;
    private Executor responseHandler;
    private MyAssetReceiveOutputPort outputPort;

    public MyAssetReceiveUseCase(GetMyAssetReceiveGateway gateway,
                                 ExecutorService taskExecutor,
                                 Executor responseHandler,
                                 MyAssetReceiveOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        this.taskExecutor = taskExecutor;
        this.responseHandler = responseHandler;
    }

    public void getMyAssetReceiveList(MyAssetReceiveRequest myAssetReceiveRequest) {
        if (isWorking) {
            return;
        }

        isWorking = true;
        responseHandler.execute(() -> outputPort.startRequesting());
        taskExecutor.submit(() -> {
            try {
                final MyAssetReceiveResponse response = gateway.getMyAssetReceiveList(myAssetReceiveRequest);
                if (response.success) {
                    responseHandler.execute(() -> outputPort.succeed(response.data));
                } else {
                    // Here the failure message goes through CommonUtil.handleNullErrMsg. The
                    // exception path below passes getMessage() unchanged, and that value may be
                    // null.
                    responseHandler.execute(() -> outputPort.failed(CommonUtil.handleNullErrMsg(response.errorMessage)));
                }
                // The flag is cleared only after the result is posted, so a new call can start
                // before the UI has run the callback.
                isWorking = false;
            } catch (Exception e) {
                responseHandler.execute(() -> outputPort.failed(e.getMessage()));
                isWorking = false;
            }
        });
    }
}
