/*
 * Runs approval list requests on a background executor and reports progress to the output port
 * through a separate response executor. Both methods share one isWorking flag, so only one request
 * of either kind runs at a time, and the port gets startRequesting before succeed or failed.
 */
package com.belvovio.smart_logistics.meeting_manage.meeting_main.child_piece.approve.interactor;

import com.belvovio.smart_logistics.meeting_manage.meeting_main.child_piece.approve.gateway.GetMyApproveGateway;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class MyApproveUseCase {
    private MyApproveOutputPort outputPort;
    private GetMyApproveGateway gateway;
    private ExecutorService taskExecutor;
    private Executor responseHandler;

    public MyApproveUseCase(GetMyApproveGateway gateway, ExecutorService taskExecutor, Executor responseHandler, MyApproveOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        this.taskExecutor = taskExecutor;
        this.responseHandler = responseHandler;
    }

    // 锁，防止网络请求冲突
    private volatile boolean isWorking = false;

    public void getMyReservationList(int start, int limit, String startDate, String endDate, int meetingStatus, String meetingName) {
        // A call made while a request is running is dropped with no callback at all.
        if(isWorking) return;
        isWorking = true;

        // Queued before the task is submitted, so with a serial response executor startRequesting
        // reaches the port before the result.
        responseHandler.execute(() -> {
            outputPort.startRequesting();
        });
        taskExecutor.submit(() -> {
            try {
                MyApproveResponse response = gateway.getMyApproveList(start, limit, startDate, endDate, meetingStatus, meetingName);
                if(response.success) {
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

    /**
     * Same flow as getMyReservationList, but against the gateway's pass list.
     */
    public void getMyApprovePassList(int start, int limit, String startDate, String endDate, int meetingStatus, String meetingName) {
        if(isWorking) return;
        isWorking = true;

        responseHandler.execute(() -> {
            outputPort.startRequesting();
        });
        taskExecutor.submit(() -> {
            try {
                MyApproveResponse response = gateway.getMyApprovePassList(start, limit, startDate, endDate, meetingStatus, meetingName);
                if(response.success) {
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
