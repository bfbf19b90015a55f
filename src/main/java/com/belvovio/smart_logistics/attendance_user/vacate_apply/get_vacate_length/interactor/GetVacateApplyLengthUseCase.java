/*
 * Runs one vacate-length lookup at a time. The gateway call is submitted to the network executor,
 * and every call into the output port is posted through the UI executor. A volatile flag makes any
 * call made while a lookup is in flight return silently, and the flag is cleared once the result
 * or error has been posted.
 */
package com.belvovio.smart_logistics.attendance_user.vacate_apply.get_vacate_length.interactor;

import com.belvovio.smart_logistics.attendance_user.vacate_apply.get_vacate_length.gateway.GetVacateApplyLengthGateway;
import com.melvenex.canteen.executor.ExecutorProvider;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class GetVacateApplyLengthUseCase {
    private ExecutorService taskExecutor;
    private Executor responseHandler;

    private GetVacateApplyLengthOutputPort outputPort;
    private GetVacateApplyLengthGateway gateway;

    /**
     * Written on the calling thread and cleared on the network thread, so it is volatile to keep
     * both threads seeing the latest value.
     */
    private volatile boolean isWorking = false;

    public GetVacateApplyLengthUseCase(GetVacateApplyLengthGateway gateway, GetVacateApplyLengthOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        this.taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        this.responseHandler = ExecutorProvider.getInstance().uiExecutor();
    }

    public void getVacateApplyLength(int holidayRuleId, long applyRecordStartDate, long applyRecordEndDate, int type) {
        // A call made while busy is dropped rather than queued, and its arguments are never used.
        if (isWorking) {
            return;
        }

        this.isWorking = true;

        // startRequesting is queued before the task is submitted, so it reaches the UI executor
        // ahead of the outcome callbacks.
        responseHandler.execute(() -> outputPort.startRequesting());

        taskExecutor.submit(() -> {
            GetVacateApplyLengthResponse response;
            try {
                response = gateway.getVacateApplyLength(holidayRuleId, applyRecordStartDate, applyRecordEndDate, type);
                if (response.success) {
                    responseHandler.execute(() -> outputPort.succeed(response.data));
                } else {
                    responseHandler.execute(() -> outputPort.failed(response.errorMessage));
                }

                isWorking = false;
            } catch (Exception e) {
                // Any exception in the task, including a null response, is reported through failed
                // with the exception message, which may itself be null.
                responseHandler.execute(() -> outputPort.failed(e.getMessage()));
                isWorking = false;
            }
        });
    }
}
