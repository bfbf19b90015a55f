/*
 * Saves room settings off the caller's thread and reports through the output port. startRequesting
 * is posted to the response executor, the blocking gateway call runs on the task executor, and
 * then succeed, or failed with the reply's or the exception's message, is posted back. A volatile
 * flag makes calls that arrive while a save is running return without any callback.
 */
package com.belvovio.smart_logistics.meetingroom_manage.meetingroom_setting.interactor;

import com.belvovio.smart_logistics.meetingroom_manage.meetingroom_setting.gateway.MeetingRoomSettingGateway;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class MeetingRoomSettingUseCase {

    private MeetingRoomSettingOutputPort outputPort;
    private MeetingRoomSettingGateway gateway;
    private ExecutorService taskExecutor;
    private Executor responseHandler;

    private volatile boolean isWorking = false;

    public MeetingRoomSettingUseCase(MeetingRoomSettingGateway gateway, ExecutorService taskExecutor,
                                     Executor responseHandler, MeetingRoomSettingOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        this.taskExecutor = taskExecutor;
        this.responseHandler = responseHandler;
    }

    public void meetingRoomSetting(MeetingRoomSettingRequest request) {
        // A call made while a save is outstanding is dropped, not queued, so its request is never
        // sent.
        if (isWorking) {
            return;
        }

        isWorking = true;

        responseHandler.execute(() -> {
            outputPort.startRequesting();
        });

        taskExecutor.submit(() -> {
            try {
                MeetingRoomSettingResponse response = gateway.meetingRoomSetting(request);
                if (response.success) {
                    responseHandler.execute(() -> {
                        outputPort.succeed();
                    });
                } else {
                    responseHandler.execute(() -> {
                        outputPort.failed(response.errorMessage);
                    });
                }
                isWorking = false;
            } catch (Exception e) {
                // Exceptions from the gateway, such as from the HTTP call or parsing, reach the
                // output port only as their message, which may be null.
                responseHandler.execute(() -> {
                    outputPort.failed(e.getMessage());
                });
                isWorking = false;
            }
        });
    }
}
