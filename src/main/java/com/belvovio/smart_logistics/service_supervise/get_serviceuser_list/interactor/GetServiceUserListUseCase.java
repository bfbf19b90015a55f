/*
 * Runs the service-user list fetch on the network executor and reports each stage through the
 * output port on the UI executor: startRequesting first, then succeed or failed. The volatile
 * isWorking flag, set by the caller and cleared by the network task, drops calls made while a
 * request is outstanding, without posting any callback for them.
 */
package com.belvovio.smart_logistics.service_supervise.get_serviceuser_list.interactor;

import com.belvovio.smart_logistics.service_supervise.get_serviceuser_list.gateway.GetServiceUserListGateway;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.melvenex.canteen.executor.ExecutorProvider;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class GetServiceUserListUseCase {
    private ExecutorService taskExecutor;
    private Executor responseHandler;
    private volatile boolean isWorking = false;
    private GetServiceUserListOutputPort outputPort;
    private GetServiceUserListGateway gateway;

    public GetServiceUserListUseCase(GetServiceUserListGateway gateway, GetServiceUserListOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        this.taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        this.responseHandler = ExecutorProvider.getInstance().uiExecutor();
    }

    public void getServiceUserList() {
        if (this.isWorking) {
            return;
        }
        this.isWorking = true;
        this.responseHandler.execute(() -> this.outputPort.startRequesting());
        this.taskExecutor.submit(() -> {
            try {
                GetServiceUserListResponse response = this.gateway.getServiceUserList();
                if (response.success) {
                    this.responseHandler.execute(() -> this.outputPort.succeed(response.data));
                } else {
                    this.responseHandler.execute(
                            () -> this.outputPort.failed(CommonUtil.handleNullErrMsg(response.errorMessage)));
                }
                // Cleared on the network thread once the result callback is queued, so a new call
                // can start before succeed or failed has run.
                this.isWorking = false;
            } catch (Exception e) {
                // Passes the raw exception message, which may be null, instead of going through
                // handleNullErrMsg.
                this.responseHandler.execute(() -> this.outputPort.failed(e.getMessage()));
                this.isWorking = false;
            }
        });
    }
}
