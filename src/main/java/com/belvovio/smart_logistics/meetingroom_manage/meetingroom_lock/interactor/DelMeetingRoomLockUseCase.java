/*
 * Deletes meeting room lock records, one request at a time. A busy flag drops overlapping calls,
 * and the gateway call runs on taskExecutor. startRequesting, succeed and failed are all posted
 * through responseHandler.
 */
package com.belvovio.smart_logistics.meetingroom_manage.meetingroom_lock.interactor;

import com.belvovio.smart_logistics.meetingroom_manage.meetingroom_lock.gateway.DelMeetingRoomLockGateway;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class DelMeetingRoomLockUseCase {

    /**
     * Dropped calls are not queued; the flag is cleared after the outcome callback is posted, on
     * both paths.
     */
    private volatile boolean isWorking = false;

    private DelMeetingRoomLockOutputPort outputPort;
    private DelMeetingRoomLockGateway gateway;
    private ExecutorService taskExecutor;
    private Executor responseHandler;

    public DelMeetingRoomLockUseCase(
            DelMeetingRoomLockGateway delMeetingRoomLockGateway,
            ExecutorService taskExecutor,
            Executor responseHandler,
            DelMeetingRoomLockOutputPort outputPort) {
        this.outputPort = outputPort;
        gateway = delMeetingRoomLockGateway;
        this.taskExecutor = taskExecutor;
        this.responseHandler = responseHandler;
    }

    public void delMeetingRoomLock(
            int roomId,
            String roomRecordIds) {
        if (isWorking) {
            return;
        }
        isWorking = true;
        responseHandler.execute(() -> outputPort.startRequesting());
        taskExecutor.submit(() -> {
            try {
                // roomRecordIds is passed through as given; MeetingRoomLockAddPiece sends one
                // record id converted to a string.
                DelMeetingRoomLockResponse response = gateway.delMeetingRoomLock(roomId, roomRecordIds);
                if (response.success) {
                    responseHandler.execute(() -> outputPort.succeed());
                } else {
                    responseHandler.execute(() -> outputPort.failed(response.errorMessage));
                }
                isWorking = false;
            } catch (Exception e) {
                // Exceptions, including any thrown while reading the response, reach failed with
                // only the exception message.
                responseHandler.execute(() -> outputPort.failed(e.getMessage()));
                isWorking = false;
            }
        });
    }
}
