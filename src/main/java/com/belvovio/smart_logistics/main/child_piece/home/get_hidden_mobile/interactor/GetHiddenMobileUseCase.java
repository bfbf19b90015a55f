/*
 * Runs the hidden mobile lookup on the network executor and reports start, success or failure to
 * the output port through the UI executor. The volatile isWorking flag allows one request per
 * instance at a time: further calls return at once until the background task clears the flag. The
 * gateway call happens off the UI thread, while every outputPort callback is posted to the UI
 * executor.
 */
package com.belvovio.smart_logistics.main.child_piece.home.get_hidden_mobile.interactor;

import com.belvovio.smart_logistics.main.child_piece.home.get_hidden_mobile.gateway.GetHiddenMobileGateway;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.melvenex.canteen.executor.ExecutorProvider;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

/**
 * 获取隐藏电话。
 */
public class GetHiddenMobileUseCase {
    /**
     * 是否在工作中
     */
    private volatile boolean isWorking = false;
    private GetHiddenMobileGateway gateway;
    private GetHiddenMobileOutputPort outputPort;
    /**
     * 任务执行器
     */
    private ExecutorService taskExecutor;
    /**
     * 响应回调执行器
     */
    private Executor responseHandler;
    public GetHiddenMobileUseCase(GetHiddenMobileGateway gateway, GetHiddenMobileOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        this.taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        // 响应回调执行器用系统主线程。
        this.responseHandler = ExecutorProvider.getInstance().uiExecutor();
    }

    /**
     * 获取隐藏电话
     */
    public void getHiddenMobileList() {
        if (isWorking) {
            // 工作时，请求无效
            return;
        }
        // The flag is set before any work is posted, so a call that arrives after this line is
        // ignored.
        isWorking = true;
        // The start notice is posted before the background task is submitted.
        responseHandler.execute(() -> outputPort.startRequesting());

        taskExecutor.submit(() -> {
            try {
                GetHiddenMobileResponse response = gateway.getHiddenMobileList();
                // 回调
                if (response.success) {
                    responseHandler.execute(() -> outputPort.succeed(response.data));
                } else {
                    responseHandler.execute(() -> outputPort.failed(CommonUtil.handleNullErrMsg(response.errorMessage)));
                }
                // The flag is cleared on the network thread right after the callback is posted,
                // possibly before that callback has run.
                isWorking = false;
            } catch (Exception exception) {
                // Any exception thrown by the gateway call becomes a failure that carries the
                // exception's own message.
                responseHandler.execute(() -> outputPort.failed(exception.getMessage()));
                isWorking = false;
            }
        });
    }
}
