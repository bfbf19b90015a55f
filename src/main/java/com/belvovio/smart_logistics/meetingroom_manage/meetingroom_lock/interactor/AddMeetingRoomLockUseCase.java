/*
 * Runs at most one add-lock request at a time. The caller's thread only checks and sets a busy
 * flag, posts startRequesting through responseHandler and submits the work. The gateway call then
 * runs on taskExecutor. Its outcome goes back to the output port through responseHandler as
 * succeed or failed.
 */
package com.belvovio.smart_logistics.meetingroom_manage.meetingroom_lock.interactor;

import com.belvovio.smart_logistics.meetingroom_manage.meetingroom_lock.gateway.AddMeetingRoomLockGateway;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class AddMeetingRoomLockUseCase {

    /**
     * Set while a request is in flight; calls made meanwhile are dropped, not queued. It is
     * cleared on both paths right after the outcome callback is posted, so a new call can be
     * accepted before that callback has run.
     */
    private volatile boolean isWorking = false;

    private AddMeetingRoomLockOutputPort outputPort;
    private AddMeetingRoomLockGateway gateway;
    private ExecutorService taskExecutor;
    private Executor responseHandler;

    public AddMeetingRoomLockUseCase(
            AddMeetingRoomLockGateway addMeetingRoomLockGateway,
            ExecutorService taskExecutor,
            Executor responseHandler,
            AddMeetingRoomLockOutputPort outputPort) {
        this.outputPort = outputPort;
        gateway = addMeetingRoomLockGateway;
        this.taskExecutor = taskExecutor;
        this.responseHandler = responseHandler;
    }

    public void addMeetingRoomLock(AddMeetingRoomLockRequest request) {
        if (isWorking) {
            return;
        }
        isWorking = true;
        responseHandler.execute(() -> outputPort.startRequesting());
        taskExecutor.submit(() -> {
            try {
                AddMeetingRoomLockResponse response = gateway.addMeetingRoomLock(request);
                if (response.success) {
                    responseHandler.execute(() -> outputPort.succeed());
                } else {
                    responseHandler.execute(() -> outputPort.failed(response.errorMessage,response.errorCode));
                }
                isWorking = false;
            } catch (Exception e) {
                // An exception from the gateway, or from reading its response, becomes a failure
                // with the exception's message and an empty error code.
                responseHandler.execute(() -> outputPort.failed(e.getMessage(),""));
                isWorking = false;
            }
        });
    }
}
