/*
 * Runs at most one meeting sign-in at a time. The gateway call runs on the network executor, and
 * every outcome is posted to the output port through the UI executor. startRequesting is posted
 * before the network task is submitted, and an accepted call then reports succeed or failed. A
 * call that arrives while a request is in flight is dropped without any callback.
 */
package com.belvovio.smart_logistics.meeting_manage.meeting_choose.interactor;

import com.belvovio.smart_logistics.meeting_manage.meeting_choose.gateway.SignMeetingGateway;
import com.melvenex.canteen.executor.ExecutorProvider;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class SignMeetingUseCase {

    private SignMeetingOutputPort outputPort;
    private SignMeetingGateway gateway;
    private ExecutorService taskExecutor;
    private Executor responseHandler;
    /**
     * volatile so that clearing the flag on the network thread is seen by the thread that next
     * calls signMeeting.
     */
    private volatile boolean isWorking = false;

    public SignMeetingUseCase(SignMeetingGateway gateway, SignMeetingOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        this.taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        this.responseHandler = ExecutorProvider.getInstance().uiExecutor();
    }

    public void signMeeting(SignMeetingRequest request) {
        if (isWorking) {
            return;
        }

        isWorking = true;
        responseHandler.execute(() -> outputPort.startRequesting());

        taskExecutor.submit(() -> {
            try {
                SignMeetingResponse response = gateway.signMeeting(request);
                if (response.success) {
                    responseHandler.execute(() -> outputPort.succeed());
                } else {
                    responseHandler.execute(() -> outputPort.failed(response.errorMessage));
                }
                // The flag is cleared on the worker thread right after the result is posted. A new
                // request can therefore be accepted before the UI has handled the previous
                // outcome.
                isWorking = false;
            } catch (Exception exception) {
                // Any exception from the gateway is reported with its message, which may be null.
                // A null response also lands here, through the NullPointerException raised when
                // its success field is read.
                responseHandler.execute(() -> outputPort.failed(exception.getMessage()));
                isWorking = false;
            }
        });
    }

}
