/*
 * Sends a meeting's approval decision and reason through the gateway on a worker thread, and
 * reports progress to the output port. Each call first posts startRequesting to the response
 * executor, then submits the gateway call to the task executor. The outcome comes back through the
 * response executor as succeed or failed. The isWorking flag is shared between the calling thread
 * and the worker, and calls made while a request is still in flight are ignored.
 */
package com.belvovio.smart_logistics.meeting_manage.meeting_details.interactor;

import com.belvovio.smart_logistics.meeting_manage.meeting_details.gateway.CommitApproveResultGateway;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class CommitApproveResultUserCase {
    /**
     * Runs the blocking gateway call off the caller's thread.
     */
    private ExecutorService taskExecutor;
    /**
     * Every output port callback goes through this executor, so the port sees them on whatever
     * thread it uses.
     */
    private Executor responseHandler;
    private CommitApproveResultOutputPort outputPort;
    private CommitApproveResultGateway gateway;
    /**
     * Volatile so that a reset on the worker thread is seen by the next caller; it stays true from
     * request start until the worker finishes either branch.
     */
    private volatile boolean isWorking = false;

    public CommitApproveResultUserCase(CommitApproveResultGateway gateway, ExecutorService taskExecutor,
                                       Executor responseHandler, CommitApproveResultOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        this.taskExecutor = taskExecutor;
        this.responseHandler = responseHandler;
    }
    public void commitApproveResult(int meetingId, boolean isApprovePass, String reason){
        // A call made while a request is running is dropped with no callback at all.
        if (isWorking)
            return;
        isWorking = true;
        // Posted before the work is submitted, so if the response executor runs tasks in order,
        // startRequesting reaches the port ahead of any result.
        responseHandler.execute(() -> outputPort.startRequesting());
        taskExecutor.submit(()->{
            try {
                // Runs on the task executor thread; a thrown exception, including the one from
                // reading a null response, lands in the catch below.
                CommitApproveResultResponse response = gateway.commitApproveResult(meetingId,isApprovePass,reason);
                if (response.success){
                    responseHandler.execute(() -> outputPort.succeed());
                }else {
                    responseHandler.execute(() -> outputPort.failed(response.errorMessage));
                }
                // Cleared only after the result callback is queued, on both the normal path and
                // the exception path.
                isWorking = false;
            }catch (Exception e){
                // e.getMessage() may be null, in which case the port receives null as its message.
                responseHandler.execute(() -> outputPort.failed(e.getMessage()));
                isWorking = false;
            }
        });
    }

}
