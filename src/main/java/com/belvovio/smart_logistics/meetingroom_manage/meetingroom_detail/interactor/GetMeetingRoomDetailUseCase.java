/*
 * Loads a meeting room's detail without blocking the caller. It posts startRequesting to the
 * response executor, calls the gateway on the task executor, and posts succeed or failed back
 * through the response executor. The status argument is never sent to the gateway; it is handed
 * back unchanged with the result. A volatile flag admits one request at a time, and calls made
 * while one is in flight are dropped rather than queued.
 */
package com.belvovio.smart_logistics.meetingroom_manage.meetingroom_detail.interactor;

import com.belvovio.smart_logistics.meetingroom_manage.meetingroom_detail.gateway.GetMeetingRoomDetailGateway;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class GetMeetingRoomDetailUseCase {
    private GetMeetingRoomDetailOutputPort outputPort;
    private Executor responseHandler;
    private ExecutorService taskExecutor;
    private GetMeetingRoomDetailGateway gateway;

    public GetMeetingRoomDetailUseCase(GetMeetingRoomDetailGateway gateway,
                                       ExecutorService executor,
                                       Executor handler,
                                       GetMeetingRoomDetailOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        this.taskExecutor = executor;
        this.responseHandler = handler;
    }

    /**
     * Cleared by the worker on every outcome; if the gateway call never returns, the flag stays
     * set and every later call is ignored.
     */
    private volatile boolean isWorking = false;

    public void getMeetingRoomDetail(String id,int status) {
        if (isWorking) {
            return;
        }
        isWorking = true;
        // This is only posted, not run inline, so startRequesting reaches the port on the response
        // executor's thread.
        responseHandler.execute(() -> {
            outputPort.startRequesting();
        });
        taskExecutor.submit(() -> {
            try {
                GetMeetingRoomDetailResponse response = gateway.getMeetingRoomDetail(id);
                if (response.success) {
                    responseHandler.execute(() -> {
                        outputPort.succeed(response.data,status);
                    });
                } else {
                    responseHandler.execute(() -> {
                        outputPort.failed(response.errorMessage);
                    });
                }

                // Cleared after the result is posted, so a new request may start before the port
                // has handled the previous callback.
                isWorking = false;
            } catch (Exception e) {
                responseHandler.execute(() -> {
                    // Any exception, including the one raised when the gateway returns null,
                    // reaches the port as failed with the exception's message, which can be null.
                    outputPort.failed(e.getMessage());
                });
                isWorking = false;
            }
        });
    }
}
