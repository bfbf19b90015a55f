/*
 * Runs a supervision record status change on the network executor and reports through the output
 * port on the UI executor: startRequesting, then succeed or failed. The volatile isWorking flag
 * drops calls made while one change is outstanding, so an id and status passed meanwhile are
 * discarded rather than queued.
 */
package com.belvovio.smart_logistics.service_supervise.operate_servicesup.interactor;

import com.belvovio.smart_logistics.service_supervise.operate_servicesup.gateway.OperateServiceSupGateway;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.melvenex.canteen.executor.ExecutorProvider;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class OperateServiceSupUseCase {
    private ExecutorService taskExecutor;
    private Executor responseHandler;
    private volatile boolean isWorking = false;
    private OperateServiceSupOutputPort outputPort;
    private OperateServiceSupGateway gateway;

    public OperateServiceSupUseCase(OperateServiceSupGateway gateway, OperateServiceSupOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        this.taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        this.responseHandler = ExecutorProvider.getInstance().uiExecutor();
    }

    public void operateServiceSup(int id, int status) {
        if (this.isWorking) {
            return;
        }
        this.isWorking = true;
        this.responseHandler.execute(() -> this.outputPort.startRequesting());
        this.taskExecutor.submit(() -> {
            try {
                OperateServiceSupResponse response =
                        this.gateway.operateServiceSup( id, status);
                if (response.success) {
                    // Reports the status argument the caller asked for, not a value read back from
                    // the server.
                    this.responseHandler.execute(() -> this.outputPort.succeed(status));
                } else {
                    this.responseHandler.execute(
                            () -> this.outputPort.failed(CommonUtil.handleNullErrMsg(response.errorMessage)));
                }
                // Cleared after the callback is queued, so a new call may start before the UI has
                // seen this result.
                this.isWorking = false;
            } catch (Exception e) {
                // The raw exception message may be null; it skips handleNullErrMsg.
                this.responseHandler.execute(() -> this.outputPort.failed(e.getMessage()));
                this.isWorking = false;
            }
        });
    }
}
