/*
 * Submits a new supervision record on the network executor and reports through the output port on
 * the UI executor: startRequesting, then succeed or failed. The volatile isWorking flag drops
 * submissions made while one is outstanding, so a second request passed meanwhile is discarded,
 * not queued.
 */
package com.belvovio.smart_logistics.service_supervise.submit_servicesup.interactor;

import com.belvovio.smart_logistics.service_supervise.submit_servicesup.gateway.SubmitServiceSupGateway;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.melvenex.canteen.executor.ExecutorProvider;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class SubmitServiceSupUseCase {
    private ExecutorService taskExecutor;
    private Executor responseHandler;
    private volatile boolean isWorking = false;
    private SubmitServiceSupOutputPort outputPort;
    private SubmitServiceSupGateway gateway;

    public SubmitServiceSupUseCase(SubmitServiceSupGateway gateway, SubmitServiceSupOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        this.taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        this.responseHandler = ExecutorProvider.getInstance().uiExecutor();
    }

    /**
     * The request object is read later on the network thread, so changing its fields after this
     * call can change what is sent.
     */
    public void submitServiceSup(SubmitServiceSupRequest request) {
        if (this.isWorking) {
            return;
        }
        this.isWorking = true;
        this.responseHandler.execute(() -> this.outputPort.startRequesting());
        this.taskExecutor.submit(() -> {
            try {
                SubmitServiceSupResponse response =
                        this.gateway.submitServiceSup(request);
                if (response.success) {
                    this.responseHandler.execute(() -> this.outputPort.succeed());
                } else {
                    this.responseHandler.execute(
                            () -> this.outputPort.failed(CommonUtil.handleNullErrMsg(response.errorMessage)));
                }
                // Cleared after the result callback is queued, so another submission may begin
                // before the UI handles this one.
                this.isWorking = false;
            } catch (Exception e) {
                // The raw exception message may be null; it skips handleNullErrMsg.
                this.responseHandler.execute(() -> this.outputPort.failed(e.getMessage()));
                this.isWorking = false;
            }
        });
    }
}
