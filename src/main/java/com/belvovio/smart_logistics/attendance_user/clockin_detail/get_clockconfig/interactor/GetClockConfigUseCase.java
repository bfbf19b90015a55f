/*
 * Fetches the clock-in config for an id off the UI thread and reports back on the UI executor. A
 * call first posts startRequesting to the UI executor, then runs the blocking gateway call on the
 * network executor and posts succeed or failed from there. The volatile isWorking flag drops calls
 * made while a request is in flight. The flag is cleared once the result is posted, on both the
 * normal and the exception path.
 */
package com.belvovio.smart_logistics.attendance_user.clockin_detail.get_clockconfig.interactor;

import com.belvovio.smart_logistics.attendance_user.clockin_detail.get_clockconfig.gateway.GetClockConfigGateway;
import com.melvenex.canteen.executor.ExecutorProvider;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class GetClockConfigUseCase {
    private GetClockConfigOutputPort outputPort;
    private GetClockConfigGateway gateway;
    private ExecutorService taskExecutor;
    private Executor responseHandler;
    //防止重复请求

    private volatile boolean isWorking = false;
    public GetClockConfigUseCase(GetClockConfigGateway gateway, GetClockConfigOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        responseHandler = ExecutorProvider.getInstance().uiExecutor();
    }

    //获取打卡配置
    public void getClockConfig(int id) {
        // A call made while busy returns silently, so the caller gets no callback at all for it.
        if (isWorking) {
            return;
        }
        isWorking = true;
        // 在后台线程执行耗时操作
        responseHandler.execute(() -> outputPort.startRequesting());
        taskExecutor.submit(() -> {
            try {
                GetClockConfigResponse response = gateway.getClockConfig(id);
                // 在主线程更新 UI
                if (response.success) {
                    responseHandler.execute(() -> outputPort.succeed(response.data));
                } else {
                    responseHandler.execute(() -> outputPort.failed(response.errorMessage));
                }
                // The flag is cleared right after posting, so a new request may start before the
                // UI thread has delivered the previous result.
                isWorking = false;
            } catch (Exception e) {
                responseHandler.execute(() -> outputPort.failed(e.getMessage()));
                isWorking = false;
            }
        });
    }

}
