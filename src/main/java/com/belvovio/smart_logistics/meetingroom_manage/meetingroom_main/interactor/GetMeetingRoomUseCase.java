/*
 * Runs a room list fetch on a background executor and reports progress and outcome to an output
 * port through a response executor. A volatile flag drops calls made while a fetch is still
 * running, and those calls get no callback.
 */
package com.belvovio.smart_logistics.meetingroom_manage.meetingroom_main.interactor;

import com.belvovio.smart_logistics.meetingroom_manage.meetingroom_main.gateway.GetMeetingRoomGateway;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class GetMeetingRoomUseCase {
    private ExecutorService taskExecutor;
    private Executor responseHandler;
    private GetMeetingRoomOutputPort outputPort;
    private GetMeetingRoomGateway gateway;
    private volatile boolean isWorking=false;
    public GetMeetingRoomUseCase(GetMeetingRoomGateway gateway, ExecutorService taskExecutor, Executor responseHandler, GetMeetingRoomOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        this.taskExecutor = taskExecutor;
        this.responseHandler = responseHandler;
    }

    public void getRepairWorkOrderList(GetMeetingRoomRequest request) {
        if(isWorking){
            return;
        }
        isWorking=true;
        // The start callback is queued before the task is submitted, so it reaches the response
        // executor ahead of any result.
        responseHandler.execute(() -> outputPort.startRequesting());
        taskExecutor.submit(() -> {
            try {
                GetMeetingRoomResponse response = gateway.getMeetingRoomList(request);
                if (response.success) {
                    responseHandler.execute(() -> outputPort.succeed(response.data));
                } else {
                    responseHandler.execute(() -> outputPort.failed(response.errorMessage));
                }
                isWorking=false;
            } catch (Exception e) {
                responseHandler.execute(() -> outputPort.failed(e.getMessage()));
                isWorking=false;
            }
        });
    }
}
