/*
 * Runs at most one delete at a time. startRequesting is queued on the response executor, the
 * blocking gateway call runs on the task executor, and succeed or failed is then queued back. The
 * volatile isWorking flag, shared by the caller and the worker, drops any call made while a delete
 * is pending.
 */
package com.belvovio.smart_logistics.meetingroom_manage.meetingroom_del.interactor;

import com.belvovio.smart_logistics.meetingroom_manage.meetingroom_del.gateway.MeetingRoomDelGateway;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class MeetingRoomDelUseCase {

    private MeetingRoomDelOutputPort outputPort;

    private MeetingRoomDelGateway gateway;

    private ExecutorService taskExecutor;

    private Executor responseHandler;

    private volatile boolean isWorking = false;

    public MeetingRoomDelUseCase(MeetingRoomDelGateway gateway, ExecutorService executor, Executor uiExecutor, MeetingRoomDelOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        this.taskExecutor = executor;
        this.responseHandler = uiExecutor;
    }

    public void meetingRoomDel(String roomId) {
        // 防止重复请求
        if (isWorking) {
            return;
        }
        // Set before anything is queued, so a second call from the same thread returns at once.
        isWorking = true;
        responseHandler.execute(() -> outputPort.startRequesting());
        // 执行网络请求
        taskExecutor.submit(() -> {
            try {
                MeetingRoomDelResponse response = gateway.meetingRoomDel(roomId);
                if (response.success) {
                    responseHandler.execute(() -> outputPort.succeed());
                } else {
                    responseHandler.execute(() -> outputPort.failed(response.errorMessage));
                }
                isWorking = false;
            } catch (Exception exception) {
                // A gateway exception becomes a failed callback carrying its message, which may be
                // null; the flag is reset in both paths.
                responseHandler.execute(() -> outputPort.failed(exception.getMessage()));
                isWorking = false;
            }
        });
    }
}
