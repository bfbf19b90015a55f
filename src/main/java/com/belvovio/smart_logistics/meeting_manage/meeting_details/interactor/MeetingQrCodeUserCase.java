/*
 * Fetches the QR code list for one meeting ID through the gateway on a worker thread, and reports
 * it to the output port through the response executor. The caller's thread sets isWorking and
 * queues startRequesting. The worker queues succeed with the list or failed with a message, then
 * clears the flag. A call made while a fetch runs is ignored, so a second meeting ID given during
 * a fetch is lost rather than queued.
 */
package com.belvovio.smart_logistics.meeting_manage.meeting_details.interactor;

import com.belvovio.smart_logistics.meeting_manage.meeting_details.gateway.GetMeetingQrCodeGateway;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class MeetingQrCodeUserCase {
    private ExecutorService taskExecutor;
    private Executor responseHandler;
    private MeetingQrCodeOutputPort outputPort;
    private GetMeetingQrCodeGateway gateway;
    private volatile boolean isWorking = false;

    public MeetingQrCodeUserCase(GetMeetingQrCodeGateway gateway, ExecutorService taskExecutor,
                                 Executor responseHandler, MeetingQrCodeOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        this.taskExecutor = taskExecutor;
        this.responseHandler = responseHandler;
    }
    public void getMeetingQrCode(int meetingId) {
        // An overlapping call gets neither startRequesting nor a result.
        if (isWorking)
            return;
        isWorking = true;
        responseHandler.execute(() -> outputPort.startRequesting());
        taskExecutor.submit(()->{
            try {
                MeetingQrCodeResponse response = gateway.getMeetingQrCode(meetingId);
                if (response.success){
                    // The list is forwarded without checks, so an empty or null list still counts
                    // as success.
                    responseHandler.execute(() -> outputPort.succeed(response.data));
                }else {
                    responseHandler.execute(() -> outputPort.failed(response.errorMessage));
                }
                isWorking = false;
            }catch (Exception e){
                // e.getMessage() may be null, which the port then receives as its message.
                responseHandler.execute(() -> outputPort.failed(e.getMessage()));
                isWorking = false;
            }
        });
    }

}
