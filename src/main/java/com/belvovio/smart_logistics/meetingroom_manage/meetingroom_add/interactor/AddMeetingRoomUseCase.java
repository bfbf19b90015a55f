/*
 * Runs one add-or-edit request at a time. It reports the start on the response executor, makes the
 * blocking gateway call on the task executor, and then reports succeed or failed back on the
 * response executor. The isWorking flag is shared by the calling thread and the worker, and calls
 * made while a request is in flight are dropped.
 */
package com.belvovio.smart_logistics.meetingroom_manage.meetingroom_add.interactor;

import com.belvovio.smart_logistics.meetingroom_manage.meetingroom_add.gateway.AddMeetingRoomGateway;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class AddMeetingRoomUseCase {

    private AddMeetingRoomOutputPort outputPort;

    private AddMeetingRoomGateway gateway;

    private ExecutorService taskExecutor;

    private Executor responseHandler;

    /**
     * volatile so that the worker's reset is seen by the next caller's check.
     */
    private volatile boolean isWorking = false;

    public AddMeetingRoomUseCase(AddMeetingRoomGateway gateway, ExecutorService executor, Executor uiExecutor, AddMeetingRoomOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        this.taskExecutor = executor;
        this.responseHandler = uiExecutor;
    }

    public void addMeetingRoom(AddMeetingRoomRequest request, boolean isAdd) {
        // 防止重复请求
        if (isWorking) {
            return;
        }
        isWorking = true;
        // Queued before the task is submitted, so on a serial response executor startRequesting
        // runs before succeed or failed.
        responseHandler.execute(() -> outputPort.startRequesting());
        // 执行网络请求
        taskExecutor.submit(() -> {
            try {
                AddMeetingRoomResponse response = gateway.addMeetingRoom(request, isAdd);
                if (response.success) {
                    responseHandler.execute(() -> outputPort.succeed());
                } else {
                    responseHandler.execute(() -> outputPort.failed(response.errorMessage));
                }
                // Cleared only after the outcome has been queued.
                isWorking = false;
            } catch (Exception exception) {
                // An exception thrown by the gateway, such as a network error, reaches failed as
                // its message, which may be null; the flag is cleared here as well so later calls
                // are not blocked.
                responseHandler.execute(() -> outputPort.failed(exception.getMessage()));
                isWorking = false;
            }
        });
    }
}
