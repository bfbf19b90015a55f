/*
 * Runs one record-count request at a time. It posts startRequesting to the UI executor, calls the
 * gateway on the network executor, and posts succeed or failed back to the UI executor. The
 * volatile isWorking flag is shared between the calling thread and the network thread and gates
 * new calls.
 */
package com.belvovio.smart_logistics.attendance_user.replenish_main.get_recordcount.interactor;

import com.belvovio.smart_logistics.attendance_user.replenish_main.get_recordcount.gateway.GetRecordCountGateway;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.melvenex.canteen.executor.ExecutorProvider;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class GetRecordCountUseCase {

    private GetRecordCountGateway gateway;

    private GetRecordCountOutputPort outputPort;

    private ExecutorService taskExecutor;

    private Executor responseHandler;

    private volatile boolean isWorking = false;

    public GetRecordCountUseCase(GetRecordCountGateway getRecordCountGateway, GetRecordCountOutputPort getRecordCountOutputPort) {
        this.outputPort = getRecordCountOutputPort;
        this.gateway = getRecordCountGateway;
        this.taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        this.responseHandler = ExecutorProvider.getInstance().uiExecutor();
    }

    public void getRecordCount(long startTime, long endTime) {
        // A call made while a request is in flight is dropped, not queued, so its dates are never
        // fetched.
        if (isWorking) {
            return;
        }
        isWorking = true;
        responseHandler.execute(() -> outputPort.startRequesting());
        taskExecutor.submit(() -> {
            try {
                GetRecordCountResponse response = gateway.getRecordCount(startTime, endTime);
                // Success with null data still reaches succeed, passing null through.
                if (response.success) {
                    responseHandler.execute(() -> outputPort.succeed(response.data));
                } else {
                    // Only this path maps a null error message through
                    // CommonUtil.handleNullErrMsg; the catch branch passes e.getMessage()
                    // unchanged.
                    responseHandler.execute(() -> outputPort.failed(CommonUtil.handleNullErrMsg(response.errorMessage)));
                }
                // Cleared after the result is posted in both branches, so the next call is
                // accepted.
                isWorking = false;
            } catch (Exception e) {
                responseHandler.execute(() -> outputPort.failed(e.getMessage()));
                isWorking = false;
            }
        });
    }

}
