/*
 * Loads the reservation details of one meeting by ID on the task executor, and hands them to the
 * output port on the response executor. Every call runs the same sequence: busy check, set
 * isWorking, queue startRequesting, submit the gateway call, then queue succeed or failed and
 * clear the flag. The volatile isWorking flag is the only state shared between the caller and the
 * worker, and it turns overlapping calls into no-ops instead of parallel requests.
 */
package com.belvovio.smart_logistics.meeting_manage.meeting_details.interactor;

import com.belvovio.smart_logistics.meeting_manage.meeting_details.gateway.GetMeetingReservationDetailsGateway;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class MeetingReservationDetailsUserCase {
    private ExecutorService taskExecutor;
    private Executor responseHandler;
    private MeetingReservationDetailsOutputPort outputPort;
    private GetMeetingReservationDetailsGateway gateway;
    /**
     * Written by the worker and read by callers on other threads, hence volatile.
     */
    private volatile boolean isWorking = false;

    public MeetingReservationDetailsUserCase(GetMeetingReservationDetailsGateway gateway, ExecutorService taskExecutor,
                                             Executor responseHandler, MeetingReservationDetailsOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        this.taskExecutor = taskExecutor;
        this.responseHandler = responseHandler;
    }
    public void getMeetingReservationDetails(int meetingId) {
        // Overlapping calls are dropped silently rather than queued.
        if (isWorking)
            return;
        isWorking = true;
        responseHandler.execute(() -> outputPort.startRequesting());
        taskExecutor.submit(()->{
            try {
                MeetingReservationDetailsResponse response = gateway.getMeetingReservationDetails(meetingId);
                if (response.success){
                    // A success with null data still calls succeed, passing null.
                    responseHandler.execute(() -> outputPort.succeed(response.data));
                }else {
                    responseHandler.execute(() -> outputPort.failed(response.errorMessage));
                }
                isWorking = false;
            }catch (Exception e){
                // Any exception, including a null response, ends here as failed and frees the
                // flag.
                responseHandler.execute(() -> outputPort.failed(e.getMessage()));
                isWorking = false;
            }
        });
    }

}
