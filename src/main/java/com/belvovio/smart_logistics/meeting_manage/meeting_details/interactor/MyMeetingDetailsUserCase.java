/*
 * Fetches meeting details for one roomRecordDetailId on a worker thread, and reports them through
 * the output port on the response executor. The volatile isWorking flag is set on the caller's
 * thread and cleared by the worker after the result is queued. Only one fetch runs at a time, and
 * extra calls return without any callback.
 */
package com.belvovio.smart_logistics.meeting_manage.meeting_details.interactor;

import com.belvovio.smart_logistics.meeting_manage.meeting_details.gateway.GetMyMeetingDetailsGateway;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class MyMeetingDetailsUserCase {
    private ExecutorService taskExecutor;
    private Executor responseHandler;
    private MyMeetingDetailsOutputPort outputPort;
    private GetMyMeetingDetailsGateway gateway;
    private volatile boolean isWorking = false;

    public MyMeetingDetailsUserCase(GetMyMeetingDetailsGateway gateway, ExecutorService taskExecutor,
                                    Executor responseHandler, MyMeetingDetailsOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        this.taskExecutor = taskExecutor;
        this.responseHandler = responseHandler;
    }
    public void getMyMeetingDetails(int roomRecordDetailId
    ) {
        // A second call during a fetch is lost, even if it uses a different roomRecordDetailId.
        if (isWorking)
            return;
        isWorking = true;
        responseHandler.execute(() -> outputPort.startRequesting());
        taskExecutor.submit(()->{
            try {
                // Runs on the task executor; a null response throws on the next line and goes to
                // the catch.
                MyMeetingDetailsResponse response = gateway.getMyMeetingDetails(roomRecordDetailId);
                if (response.success){
                    responseHandler.execute(() -> outputPort.succeed(response.data));
                }else {
                    responseHandler.execute(() -> outputPort.failed(response.errorMessage));
                }
                // Cleared after the outcome is queued, on both branches of the if.
                isWorking = false;
            }catch (Exception e){
                // The port receives the exception message, which may be null.
                responseHandler.execute(() -> outputPort.failed(e.getMessage()));
                isWorking = false;
            }
        });
    }

}
