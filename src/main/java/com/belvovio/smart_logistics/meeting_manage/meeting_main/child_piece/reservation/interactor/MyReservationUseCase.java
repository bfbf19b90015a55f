/*
 * Runs one reservation-list fetch at a time. The gateway call goes to the task executor, and every
 * callback to the output port is posted through the response executor. A volatile isWorking flag
 * drops calls made while a fetch is in flight, and both the normal path and the exception path of
 * the background task clear it.
 */
package com.belvovio.smart_logistics.meeting_manage.meeting_main.child_piece.reservation.interactor;

import com.belvovio.smart_logistics.meeting_manage.meeting_main.child_piece.reservation.gateway.GetMyReservationGateway;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class MyReservationUseCase {
    private ExecutorService taskExecutor;
    private Executor responseHandler;
    private GetMyReservationGateway gateway;
    private MyReservationOutputPort outputPort;

    public MyReservationUseCase(GetMyReservationGateway gateway,
                                ExecutorService executor,
                                Executor uiExecutor,
                                MyReservationOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        this.taskExecutor = executor;
        this.responseHandler = uiExecutor;
    }

    /**
     * While this is true, further requests return at once with no callback, so a dropped call
     * never reaches failed or startRequesting.
     */
    private volatile boolean isWorking = false;

    public void getMyReservationList(int start, int limit, String startDate, String endDate, String pickerMeetingStatus,String meetingName) {
        if (isWorking) {
            return;
        }
        isWorking = true;
        responseHandler.execute(() -> {
            outputPort.startRequesting();
        });
        taskExecutor.submit(() -> {
            try {
                MyReservationResponse response = gateway.getMyReservationList(start, limit, startDate, endDate, pickerMeetingStatus,meetingName);
                // Success can still come with null data when the gateway saw a successful reply
                // without a body, so succeed may receive null.
                if (response.success) {
                    responseHandler.execute(() -> {
                        outputPort.succeed(response.data);
                    });
                } else {
                    responseHandler.execute(() -> {
                        outputPort.failed(response.errorMessage);
                    });
                }
                isWorking = false;
            } catch (Exception e) {
                responseHandler.execute(() -> {
                    outputPort.failed(e.getMessage());
                });
                isWorking = false;
            }
        });
    }
}
