/*
 * Runs a meeting reservation add or update on the task executor and reports progress to the output
 * port through the response executor. Each call first posts startRequesting, then submits a
 * background job that calls the gateway and posts succeed or failed according to the response's
 * success flag. Any exception from the gateway call, including a null response, is posted as
 * failed with the exception's message. Both methods share one isWorking flag, so while either
 * request is running, any further add or update call returns at once with no callback.
 */
package com.belvovio.smart_logistics.meeting_manage.meeting_reservation_edit.interactor;

import com.belvovio.smart_logistics.meeting_manage.meeting_reservation_edit.gateway.RequestReservationMeetingRoomGateway;
import com.belvovio.smart_logistics.util.CommonUtil;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

//预约会议
public class RequestReservationMeetingRoomUseCase {
    private Executor responseHandler;
    private RequestReservationMeetingRoomGateway gateway;
    private ExecutorService taskExecutor;
    private RequestReservationMeetingRoomOutputPort outputPort;
    /**
     * Volatile so that the reset written on the executor thread is seen by the check on the
     * calling thread.
     */
    private volatile boolean isWorking = false;

    public RequestReservationMeetingRoomUseCase(RequestReservationMeetingRoomGateway gateway, ExecutorService taskExecutor,
                                                Executor responseHandler, RequestReservationMeetingRoomOutputPort output) {
        this.outputPort = output;
        this.gateway = gateway;
        this.taskExecutor = taskExecutor;
        this.responseHandler = responseHandler;
    }

    public void requestrAddReservationMeetingRoomList(RequestReservationMeetingRoomRequest request) {
        if(isWorking) {
            return;
        }

        isWorking = true;
        // Posted rather than called directly, so that every port callback runs on the response
        // executor.
        responseHandler.execute(()->outputPort.startRequesting());

        taskExecutor.submit(()->{
            try {
                RequestReservationMeetingRoomResponse response = gateway.requerstAddReservationoMeetingRoom(request);

                if (response.success) {
                    responseHandler.execute(()->{
                        outputPort.succeed();
                    });
                } else {
                    responseHandler.execute(()->{
                        outputPort.failed(CommonUtil.handleNullErrMsg(response.errorMessage));
                    });
                }

                // Cleared only after the outcome has been posted, so a new request can be accepted
                // while that callback may still be pending.
                isWorking = false;
            } catch (Exception e) {
                responseHandler.execute(()->{
                    outputPort.failed(e.getMessage());
                });

                isWorking = false;
            }
        });
    }

        /**
         * Mirrors the add flow; it differs only in the gateway call it makes.
         */
        public void requerstUpdateReservationoMeetingRoom(RequestReservationMeetingRoomRequest request) {
            if(isWorking) {
                return;
            }

            isWorking = true;
            responseHandler.execute(()->outputPort.startRequesting());

            taskExecutor.submit(()->{
                try {
                    RequestReservationMeetingRoomResponse response = gateway.requerstUpdateReservationoMeetingRoom(request);

                    if (response.success) {
                        responseHandler.execute(()->{
                            outputPort.succeed();
                        });
                    } else {
                        responseHandler.execute(()->{
                            outputPort.failed(CommonUtil.handleNullErrMsg(response.errorMessage));
                        });
                    }

                    isWorking = false;
                } catch (Exception e) {
                    responseHandler.execute(()->{
                        outputPort.failed(e.getMessage());
                    });

                    isWorking = false;
                }
            });
        }
}
