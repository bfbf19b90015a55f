/*
 * Changes a meeting room's status off the caller's thread. It posts startRequesting to the
 * response executor, calls the gateway on the task executor, and posts succeed or failed back
 * through the response executor. A volatile flag allows one request at a time, so repeated taps
 * while a change is running are dropped, not queued.
 */
package com.belvovio.smart_logistics.meetingroom_manage.meetingroom_detail.interactor;

import com.belvovio.smart_logistics.meetingroom_manage.meetingroom_detail.gateway.MeetingRoomStatusGateway;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class MeetingRoomStatusUseCase {
    private MeetingRoomStatusOutputPort outputPort;
    private Executor responseHandler;
    private ExecutorService taskExecutor;
    private MeetingRoomStatusGateway gateway;

    public MeetingRoomStatusUseCase(MeetingRoomStatusGateway gateway,
                                    ExecutorService executor,
                                    Executor handler,
                                    MeetingRoomStatusOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        this.taskExecutor = executor;
        this.responseHandler = handler;
    }

    /**
     * Reset by the worker on every outcome; a gateway call that never returns leaves it set, so
     * later calls are ignored.
     */
    private volatile boolean isWorking = false;

    public void editMeetingRoomStatus(String id) {
        if (isWorking) {
            return;
        }
        isWorking = true;
        responseHandler.execute(() -> {
            outputPort.startRequesting();
        });
        taskExecutor.submit(() -> {
            try {
                MeetingRoomStatusResponse response = gateway.editMeetingRoomStatus(id);
                if (response.success) {
                    responseHandler.execute(() -> {
                        outputPort.succeed();
                    });
                } else {
                    responseHandler.execute(() -> {
                        outputPort.failed(response.errorMessage);
                    });
                }

                // Cleared after the callback is posted, so a new change can begin before the port
                // has processed this one.
                isWorking = false;
            } catch (Exception e) {
                // Any exception, including a null gateway response, is reported as failed with its
                // message, which can be null.
                responseHandler.execute(() -> {
                    outputPort.failed(e.getMessage());
                });
                isWorking = false;
            }
        });
    }
}
