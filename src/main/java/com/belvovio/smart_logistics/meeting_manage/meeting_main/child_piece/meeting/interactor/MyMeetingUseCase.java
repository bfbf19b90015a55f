/*
 * Runs a meeting list fetch on a background executor and reports each stage to the output port
 * through a second executor. A call first posts startRequesting, then the gateway runs on the task
 * executor, and succeed or failed is posted with the outcome. The isWorking flag drops new calls
 * until the current one has finished.
 */
package com.belvovio.smart_logistics.meeting_manage.meeting_main.child_piece.meeting.interactor;

import com.belvovio.smart_logistics.meeting_manage.meeting_main.child_piece.meeting.gateway.GetMyMeetingGateway;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class MyMeetingUseCase {
    private MyMeetingOutputPort outputPort;
    private GetMyMeetingGateway gateway;

    private ExecutorService taskExecutor;
    private Executor responseHandler;

    /**
     * Volatile so that the reset done on the background thread is seen by the next caller.
     */
    private volatile boolean isWorking = false;

    public MyMeetingUseCase(GetMyMeetingGateway gateway,
                            ExecutorService executor,
                            Executor uiExecutor,
                            MyMeetingOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        this.taskExecutor = executor;
        this.responseHandler = uiExecutor;
    }

    public void getMyMeetingList(int start, int limit, String startDate, String endDate, String pickerMeetingStatus, String meetingName) {
        // A call made while a fetch is still running is dropped, not queued, so its arguments are
        // lost.
        if (isWorking) {
            return;
        }
        isWorking = true;
        // Posted before the task is submitted, so startRequesting is queued ahead of succeed or
        // failed when the response executor runs tasks in order.
        responseHandler.execute(() -> outputPort.startRequesting());
        taskExecutor.submit(
                () -> {
                    try {
                        MyMeetingResponse response = gateway.getMyMeetingList(start, limit, startDate, endDate, pickerMeetingStatus, meetingName);
                        if (response.success) {
                            responseHandler.execute(() -> outputPort.succeed(response.data));
                        } else {
                            responseHandler.execute(() -> outputPort.failed(response.errorMessage));
                        }
                        // Cleared only after the result has been handed to the response executor,
                        // so a new call can start before that result is delivered.
                        isWorking = false;
                    } catch (Exception exception) {
                        // Any exception from the gateway is reported as a failure, and the message
                        // may be null.
                        responseHandler.execute(() -> outputPort.failed(exception.getMessage()));
                        isWorking = false;
                    }
                }
        );
    }
}
