/*
 * Loads one page of apply records off the UI thread and reports the outcome to an output port. The
 * gateway runs on the network executor, and every callback is posted to the UI executor. The
 * request object is read on the network thread, so a caller that changes it before the call
 * returns changes what is sent.
 */
package com.belvovio.smart_logistics.attendance_user.my_apply.interactor;

import com.belvovio.smart_logistics.attendance_user.my_apply.gateway.GetApplyRecordListGateway;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.melvenex.canteen.executor.ExecutorProvider;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class GetApplyRecordListUseCase {

    private GetApplyRecordListOutputPort outputPort;

    private GetApplyRecordListGateway gateway;

    /**
     * A call made while a load is running is dropped silently, with no callback.
     */
    private volatile boolean isWorking = false;

    private ExecutorService taskExecutor;
    private Executor responseHandler;

    public GetApplyRecordListUseCase(GetApplyRecordListGateway gateway, GetApplyRecordListOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        this.taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        this.responseHandler = ExecutorProvider.getInstance().uiExecutor();
    }

    public void getApplyRecordList(GetApplyRecordListRequest request) {
        if (isWorking) {
            return;
        }
        isWorking = true;
        responseHandler.execute(() -> outputPort.startRequesting());
        // The request is captured by reference and read only when this task runs.
        taskExecutor.submit(() -> {
            try {
                GetApplyRecordListResponse response = gateway.getApplyRecordList(request);
                if (response.success) {
                    responseHandler.execute(() -> outputPort.succeed(response.data));
                } else {
                    responseHandler.execute(() -> outputPort.failed(CommonUtil.handleNullErrMsg(response.errorMessage)));
                }
                // Cleared after posting the callback, not after it has run on the UI executor.
                isWorking = false;
            } catch (Exception e) {
                // Catches gateway failures and the exception from a null response, and still
                // resets the flag.
                responseHandler.execute(() -> outputPort.failed(e.getMessage()));
                isWorking = false;
            }
        });
    }

}
