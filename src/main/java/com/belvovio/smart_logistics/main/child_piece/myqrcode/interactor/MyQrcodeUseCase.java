/*
 * Runs one QR code fetch at a time. It reports the start on the response executor, calls the
 * gateway on the task executor, and posts either the data or an error message back through the
 * response executor. A volatile busy flag drops any call made while a fetch is still running.
 */
package com.belvovio.smart_logistics.main.child_piece.myqrcode.interactor;

import com.belvovio.smart_logistics.main.child_piece.myqrcode.gateway.MyQrcodeGateway;
import com.belvovio.smart_logistics.util.CommonUtil;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class MyQrcodeUseCase {

    private MyQrcodeGateway gateway;
    private MyQrcodeOutputPort outputPort;

    private ExecutorService taskExecutor;
    private Executor responseHandler;

    public MyQrcodeUseCase(MyQrcodeGateway myQrcodeGateway, ExecutorService taskExecutor, Executor responseHandler, MyQrcodeOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = myQrcodeGateway;
        this.taskExecutor = taskExecutor;
        this.responseHandler = responseHandler;
    }

    /**
     * Set before the task is submitted and cleared only after the result callback is posted, so
     * taps or timer ticks during a slow request are ignored.
     */
    private volatile boolean isWorking = false;

    public void getMyQrcode() {
        if (isWorking) return;
        isWorking = true;
        responseHandler.execute(() -> outputPort.startRequesting());
        taskExecutor.submit(() -> {
            try {
                MyQrcodeResponse response = gateway.getMyQrcode();
                if (response.success) {
                    responseHandler.execute(() -> outputPort.succeed(response.data));
                } else {
                    // A non-success reply's message goes through CommonUtil.handleNullErrMsg
                    // before it reaches failed.
                    responseHandler.execute(() -> outputPort.failed(CommonUtil.handleNullErrMsg(response.errorMessage)));
                }
                isWorking = false;
            } catch (Exception e) {
                // A thrown exception is reported with its message, and the busy flag is still
                // cleared so that later calls can run.
                responseHandler.execute(() -> outputPort.failed(e.getMessage()));
                isWorking = false;
            }
        });
    }

}
