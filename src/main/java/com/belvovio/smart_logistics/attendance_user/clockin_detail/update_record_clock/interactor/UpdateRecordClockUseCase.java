/*
 * Runs a clock-in record update off the UI thread and relays its outcome to the output port. A
 * call first posts startRequesting to the UI executor, then submits the gateway call to the
 * network executor. The result, or any exception, becomes succeed or failed, again posted to the
 * UI executor. A volatile busy flag drops new calls while one is in flight.
 */
package com.belvovio.smart_logistics.attendance_user.clockin_detail.update_record_clock.interactor;

import com.belvovio.smart_logistics.attendance_user.clockin_detail.update_record_clock.dto.UpdateRecordClockDto;
import com.belvovio.smart_logistics.attendance_user.clockin_detail.update_record_clock.gateway.UpdateRecordClockGateway;
import com.melvenex.canteen.executor.ExecutorProvider;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class UpdateRecordClockUseCase {
    private UpdateRecordClockOutputPort outputPort;
    private UpdateRecordClockGateway gateway;
    private ExecutorService taskExecutor;
    private Executor responseHandler;

    private volatile boolean isWorking = false;

    public UpdateRecordClockUseCase(UpdateRecordClockGateway gateway, UpdateRecordClockOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        responseHandler = ExecutorProvider.getInstance().uiExecutor();
    }

    public void updateRecordClock(List<UpdateRecordClockDto> recordList) {
        // A second call made while one is running is ignored, not queued.
        if (isWorking) {
            return;
        }
        isWorking = true;
        responseHandler.execute(() -> outputPort.startRequesting());
        taskExecutor.submit(() -> {
            try {
                UpdateRecordClockResponse response = gateway.updateRecordClock(recordList);
                if (response.success) {
                    responseHandler.execute(() -> outputPort.succeed());
                } else {
                    responseHandler.execute(() -> outputPort.failed(response.errorMessage));
                }
                // Cleared on both the result path and the exception path so later calls are
                // accepted again.
                isWorking = false;
            } catch (Exception exception) {
                responseHandler.execute(() -> outputPort.failed(exception.getMessage()));
                isWorking = false;
            }
        });
    }
}
