/*
 * Sends one user's agree-or-decline answer for a meeting record detail through the gateway in the
 * background, and reports the outcome to the output port. On the caller's thread, the code only
 * checks and sets the busy flag and queues startRequesting. The task executor runs the gateway
 * call and queues succeed or failed on the response executor. While a request runs, further calls
 * return at once, so repeated calls send only one answer.
 */
package com.belvovio.smart_logistics.meeting_manage.meeting_details.interactor;

import com.belvovio.smart_logistics.meeting_manage.meeting_details.gateway.ConfirmAttendMeetingGateway;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class ConfirmAttendMeetingUserCase {
    private ExecutorService taskExecutor;
    private Executor responseHandler;
    private ConfirmAttendMeetingOutputPort outputPort;
    private ConfirmAttendMeetingGateway gateway;
    /**
     * Shared between the caller and worker threads; volatile makes the worker's reset visible to
     * the next call.
     */
    private volatile boolean isWorking = false;

    public ConfirmAttendMeetingUserCase(ConfirmAttendMeetingGateway gateway, ExecutorService taskExecutor,
                                        Executor responseHandler, ConfirmAttendMeetingOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        this.taskExecutor = taskExecutor;
        this.responseHandler = responseHandler;
    }
    public void confirmAttendMeeting(int roomRecordDetailId,boolean isAgreeParticipateMeeting, String userId, String userName) {
        // When busy, returns without any callback, so the caller gets no signal that this answer
        // was not sent.
        if (isWorking)
            return;
        isWorking = true;
        responseHandler.execute(() -> outputPort.startRequesting());
        taskExecutor.submit(()->{
            try {
                // All four arguments pass through unchanged; a null response or a gateway
                // exception is handled by the catch.
                ConfirmAttendMeetingResponse response = gateway.confirmAttendMeeting(roomRecordDetailId,isAgreeParticipateMeeting,userId,userName);
                if (response.success){
                    responseHandler.execute(() -> outputPort.succeed());
                }else {
                    responseHandler.execute(() -> outputPort.failed(response.errorMessage));
                }
                // Reset only after the callback is queued, so a new call can start only once this
                // outcome is on its way.
                isWorking = false;
            }catch (Exception e){
                // The exception's message may be null and is forwarded as is.
                responseHandler.execute(() -> outputPort.failed(e.getMessage()));
                isWorking = false;
            }
        });
    }

}
