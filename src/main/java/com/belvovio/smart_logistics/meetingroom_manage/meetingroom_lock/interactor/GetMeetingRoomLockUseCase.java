/*
 * Fetches meeting room locks for a GetMeetingRoomLockRequest in the background. A busy flag drops
 * calls while one is running, and the gateway query runs on taskExecutor. The output port gets
 * startRequesting, then either the response data or an error message, all posted through
 * responseHandler.
 */
package com.belvovio.smart_logistics.meetingroom_manage.meetingroom_lock.interactor;

import com.belvovio.smart_logistics.meetingroom_manage.meetingroom_lock.gateway.GetMeetingRoomLockGateway;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class GetMeetingRoomLockUseCase {

    /**
     * Overlapping calls return at once and are lost, so a query issued mid-request is ignored, not
     * queued.
     */
    private volatile boolean isWorking = false;

    private GetMeetingRoomLockOutputPort outputPort;
    private GetMeetingRoomLockGateway gateway;
    private ExecutorService taskExecutor;
    private Executor responseHandler;

    public GetMeetingRoomLockUseCase(
            GetMeetingRoomLockGateway getMeetingRoomLockGateway,
            ExecutorService taskExecutor,
            Executor responseHandler,
            GetMeetingRoomLockOutputPort outputPort) {
        this.outputPort = outputPort;
        gateway = getMeetingRoomLockGateway;
        this.taskExecutor = taskExecutor;
        this.responseHandler = responseHandler;
    }

    public void getMeetingRoomLock(
            GetMeetingRoomLockRequest request) {
        if (isWorking) {
            return;
        }
        isWorking = true;
        responseHandler.execute(() -> outputPort.startRequesting());
        taskExecutor.submit(() -> {
            try {
                GetMeetingRoomLockResponse response = gateway.getMeetingRoomLock(request);
                if (response.success) {
                    // Only response.data is forwarded on success; the success flag and
                    // errorMessage stay inside this use case.
                    responseHandler.execute(() -> outputPort.succeed(response.data));
                } else {
                    responseHandler.execute(() -> outputPort.failed(response.errorMessage));
                }
                isWorking = false;
            } catch (Exception e) {
                responseHandler.execute(() -> outputPort.failed(e.getMessage()));
                isWorking = false;
            }
        });
    }
}
