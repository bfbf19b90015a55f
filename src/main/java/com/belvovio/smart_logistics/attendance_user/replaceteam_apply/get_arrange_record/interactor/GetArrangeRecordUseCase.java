/*
 * Runs one arrangement-record fetch at a time. The gateway call runs on the provider's network
 * executor, and each outcome is posted to the UI executor for the output port. startRequesting is
 * queued before the task is submitted, and succeed or failed follows once the gateway returns or
 * throws.
 */
package com.belvovio.smart_logistics.attendance_user.replaceteam_apply.get_arrange_record.interactor;

import com.belvovio.smart_logistics.attendance_user.replaceteam_apply.get_arrange_record.gateway.GetArrangeRecordGateway;
import com.melvenex.canteen.executor.ExecutorProvider;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class GetArrangeRecordUseCase
{
    private GetArrangeRecordGateway gateway;
    private GetArrangeRecordOutputPort outputPort;
    private ExecutorService taskExecutor;
    private Executor responseHandler;
    private volatile boolean isWorking = false;

    public GetArrangeRecordUseCase(GetArrangeRecordGateway gateway, GetArrangeRecordOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        responseHandler = ExecutorProvider.getInstance().uiExecutor();
    }

    public void getArrangeRecord(long dateTime, String userId) {
        // A call made while a request is in flight is dropped, not queued, so its date and user id
        // are never fetched.
        if (isWorking) {
            return;
        }

        isWorking = true;
        responseHandler.execute(() -> outputPort.startRequesting());
        taskExecutor.submit(() -> {
            try {
                GetArrangeRecordResponse response = gateway.getArrangeRecord(dateTime,userId);
                if (response.success) {
                    responseHandler.execute(() -> outputPort.succeed(response.data));
                } else {
                    responseHandler.execute(() -> outputPort.failed(response.errorMessage));
                }
                // The flag is cleared once the callback is posted, so a new request may start
                // before the previous callback has run.
                isWorking = false;
            } catch (Exception exception) {
                responseHandler.execute(() -> outputPort.failed(exception.getMessage()));
                isWorking = false;
            }
        });
    }
}
