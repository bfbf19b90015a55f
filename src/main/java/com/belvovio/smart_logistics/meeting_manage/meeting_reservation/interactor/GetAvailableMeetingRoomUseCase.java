/*
 * Runs one available-room query at a time. The gateway call runs on the task executor, and every
 * callback to the output port is posted through the response executor. startRequesting is posted
 * before the background task is submitted, and the outcome is posted as succeed or failed
 * depending on the response flag or a thrown exception. The volatile isWorking flag is shared by
 * the calling thread and the worker and turns away overlapping calls.
 */
package com.belvovio.smart_logistics.meeting_manage.meeting_reservation.interactor;

import com.belvovio.smart_logistics.meeting_manage.meeting_reservation.gateway.GetAvailableMeetingRoomGateway;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class GetAvailableMeetingRoomUseCase {

    private GetAvailableMeetingRoomGateway gateway;
    private ExecutorService taskExecutor;
    private Executor responseHandler;
    private GetAvailableMeetingRoomOutputPort outputPort;
    /**
     * Set on the caller's thread and cleared on the worker thread; volatile makes the cleared
     * value visible to the next caller.
     */
    private volatile boolean isWorking = false;

    public GetAvailableMeetingRoomUseCase(
            GetAvailableMeetingRoomGateway gateway, ExecutorService taskExecutor,
            Executor responseHandler,
            GetAvailableMeetingRoomOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        this.taskExecutor = taskExecutor;
        this.responseHandler = responseHandler;
    }

    public void  getAvailableMeetingRoomList(GetAvailableMeetingRoomRequest request) {
        // A call made while a query is in flight returns at once: the request is not queued and
        // gets no callback.
        if (isWorking) return;
        isWorking = true;
        // Posted rather than called directly, so the output port receives each callback on the
        // response executor.
        responseHandler.execute(new Runnable() {
            @Override
            public void run() {
                outputPort.startRequesting();
            }
        });

        taskExecutor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // Runs on the task executor; any exception here, including a
                    // NullPointerException from reading a null response, ends up in the catch
                    // below.
                    GetAvailableMeetingRoomResponse response = gateway.getAvailableMeetingRoomList(request);
                    if (response.success) {
                        responseHandler.execute(new Runnable() {
                            @Override
                            public void run() {
                                outputPort.succeed(response.data);
                            }
                        });
                    } else {
                        responseHandler.execute(new Runnable() {
                            @Override
                            public void run() {
                                outputPort.failed(response.errorMessage);
                            }
                        });
                    }
                    // Cleared right after the outcome is posted, which can be before the output
                    // port has handled it, so a new query can start then.
                    isWorking = false;
                } catch (Exception e) {
                    responseHandler.execute(new Runnable() {
                        @Override
                        public void run() {
                            // getMessage can be null for exceptions created without a message, and
                            // then failed receives null.
                            outputPort.failed(e.getMessage());
                        }
                    });
                    isWorking = false;
                }
            }
        });

    }
}
