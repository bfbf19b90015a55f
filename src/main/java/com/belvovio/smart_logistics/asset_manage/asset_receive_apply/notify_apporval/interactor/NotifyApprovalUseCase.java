/*
 * Runs one notify call at a time. It reports start on the UI executor, calls the gateway on the
 * network executor, then reports success or failure back on the UI executor. Calls made while one
 * is in flight are dropped.
 */
package com.belvovio.smart_logistics.asset_manage.asset_receive_apply.notify_apporval.interactor;

import com.belvovio.smart_logistics.asset_manage.asset_receive_apply.notify_apporval.gateway.NotifyApprovalGateway;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.melvenex.canteen.executor.ExecutorProvider;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class NotifyApprovalUseCase {

    private NotifyApprovalOutputPort outputPort;
    private NotifyApprovalGateway gateway;
    private ExecutorService taskExecutor;
    private Executor responseHandler;
    /**
     * Set before the task is submitted and cleared on both the normal and exception paths, so a
     * later call can run again.
     */
    private volatile boolean isWorking = false;

    public NotifyApprovalUseCase(NotifyApprovalGateway gateway, NotifyApprovalOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        responseHandler = ExecutorProvider.getInstance().uiExecutor();
    }

    public void notifyApproval(String infoId) {
        if (isWorking) {
            return;
        }
        isWorking = true;
        responseHandler.execute(() -> outputPort.startRequesting());
        taskExecutor.submit(() -> {
            try {
                NotifyApprovalResponse response = gateway.notifyApproval(infoId);
                if (response.success) {
                    responseHandler.execute(() -> outputPort.succeed());
                } else {
                    // errorMessage may be null here, so it goes through
                    // CommonUtil.handleNullErrMsg before reaching the port.
                    responseHandler.execute(() -> outputPort.failed(CommonUtil.handleNullErrMsg(response.errorMessage)));
                }
                isWorking = false;
            } catch (Exception exception) {
                // Exceptions from the gateway, including parsing, land here; getMessage() can be
                // null.
                responseHandler.execute(() -> outputPort.failed(exception.getMessage()));
                isWorking = false;
            }
        });
    }
}
