/*
 * Fetches one apply record by id off the UI thread and reports the outcome to an output port. The
 * gateway runs on the network executor from ExecutorProvider. Every output-port callback is posted
 * to the UI executor, so startRequesting is delivered first, then succeed or failed.
 */
package com.belvovio.smart_logistics.attendance_user.my_apply.interactor;

import com.belvovio.smart_logistics.attendance_user.my_apply.gateway.GetApplyRecordDetailGateway;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.melvenex.canteen.executor.ExecutorProvider;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class GetApplyRecordDetailUseCase {

    private GetApplyRecordDetailOutputPort outputPort;

    private GetApplyRecordDetailGateway gateway;

    /**
     * Guards against overlapping lookups: a call made while it is set is dropped, not queued.
     */
    private volatile boolean isWorking = false;

    private ExecutorService taskExecutor;
    private Executor responseHandler;

    public GetApplyRecordDetailUseCase(GetApplyRecordDetailGateway gateway, GetApplyRecordDetailOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        this.taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        this.responseHandler = ExecutorProvider.getInstance().uiExecutor();
    }

    public void getApplyRecordDetail(int applyRecordId) {
        // A dropped call gets no callback at all, not even startRequesting.
        if (isWorking) {
            return;
        }
        isWorking = true;
        responseHandler.execute(() -> outputPort.startRequesting());
        taskExecutor.submit(() -> {
            try {
                GetApplyRecordDetailResponse response = gateway.getApplyRecordDetail(applyRecordId);
                if (response.success) {
                    responseHandler.execute(() -> outputPort.succeed(response.data));
                } else {
                    responseHandler.execute(() -> outputPort.failed(CommonUtil.handleNullErrMsg(response.errorMessage)));
                }
                // Cleared on the network thread right after the callback is posted, so it can
                // already be false before the UI executor has run that callback.
                isWorking = false;
            } catch (Exception e) {
                // Any exception ends up here, including the one thrown when the gateway returns a
                // null response; the flag is reset so later calls still run.
                responseHandler.execute(() -> outputPort.failed(e.getMessage()));
                isWorking = false;
            }
        });
    }

}
