/*
 * Runs the room type fetch off the caller's thread and reports back through the output port. Each
 * accepted call posts startRequesting to the response executor, then submits the blocking gateway
 * call to the task executor, whose result or exception becomes succeed or failed, again posted to
 * the response executor. A volatile flag drops calls made while a fetch is still running.
 */
package com.belvovio.smart_logistics.meetingroom_manage.meetingroom_roomtype.interactor;

import com.belvovio.smart_logistics.meetingroom_manage.meetingroom_roomtype.gateway.GetMeetingRoomTypeGateway;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class GetMeetingRoomTypeUseCase {

    private GetMeetingRoomTypeOutputPort outputPort;
    private GetMeetingRoomTypeGateway gateway;
    private ExecutorService taskExecutor;
    private Executor responseHandler;

    /**
     * Set on the calling thread and cleared on the worker thread, so it is volatile to make the
     * reset visible; both the normal and the exception branch clear it.
     */
    private volatile boolean isWorking = false;

    public GetMeetingRoomTypeUseCase(GetMeetingRoomTypeGateway gateway, ExecutorService taskExecutor,
                                     Executor responseHandler, GetMeetingRoomTypeOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        this.taskExecutor = taskExecutor;
        this.responseHandler = responseHandler;
    }

    public void getMeetingRoomTypeList() {
        if (isWorking) {
            return;
        }

        isWorking = true;

        responseHandler.execute(() -> {
            outputPort.startRequesting();
        });

        taskExecutor.submit(() -> {
            try {
                GetMeetingRoomTypeResponse response = gateway.getMeetingRoomTypeList();
                if (response.success) {
                    responseHandler.execute(() -> {
                        outputPort.succeed(response.data);
                    });
                } else {
                    responseHandler.execute(() -> {
                        outputPort.failed(response.errorMessage);
                    });
                }
                // The flag is cleared after the outcome is posted, not after it runs, so a new
                // call can be accepted before succeed or failed is delivered.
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
