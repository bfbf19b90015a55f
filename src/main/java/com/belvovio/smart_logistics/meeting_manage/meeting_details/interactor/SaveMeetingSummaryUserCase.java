/*
 * Saves a meeting summary's URL and name against a room record detail through the HTTP gateway,
 * off the calling thread. The caller queues startRequesting and submits the work. The worker
 * queues succeed or failed on the response executor, then clears isWorking. The volatile flag is
 * shared between both threads, and calls made during a save return silently, so a second set of
 * summary values is not saved.
 */
package com.belvovio.smart_logistics.meeting_manage.meeting_details.interactor;

import com.belvovio.smart_logistics.meeting_manage.meeting_details.gateway.HttpSaveMeetingSummaryGateway;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class SaveMeetingSummaryUserCase {
    private ExecutorService taskExecutor;
    private Executor responseHandler;
    private SaveMeetingSummaryOutputPort outputPort;
    private HttpSaveMeetingSummaryGateway gateway;
    private volatile boolean isWorking = false;

    public SaveMeetingSummaryUserCase(HttpSaveMeetingSummaryGateway gateway, ExecutorService taskExecutor,
                                      Executor responseHandler, SaveMeetingSummaryOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        this.taskExecutor = taskExecutor;
        this.responseHandler = responseHandler;
    }
    public void saveMeetingSummary(int roomRecordDetailId,String meetingSummaryUrl, String meetingSummaryName) {
        // Busy: returns with no callback and without saving these values.
        if (isWorking)
            return;
        isWorking = true;
        responseHandler.execute(() -> outputPort.startRequesting());
        taskExecutor.submit(()->{
            try {
                // URL and name are passed through unchanged; the gateway returns a
                // SaveMettingSummaryResponse.
                SaveMettingSummaryResponse response = gateway.saveMeetingSummary(roomRecordDetailId,meetingSummaryUrl,meetingSummaryName);
                if (response.success){
                    responseHandler.execute(() -> outputPort.succeed());
                }else {
                    responseHandler.execute(() -> outputPort.failed(response.errorMessage));
                }
                // Reset after the callback is queued, so the next save can start only after this
                // one has reported.
                isWorking = false;
            }catch (Exception e){
                // Gateway exceptions and a null response both end in failed, with a possibly null
                // message.
                responseHandler.execute(() -> outputPort.failed(e.getMessage()));
                isWorking = false;
            }
        });
    }

}
