/*
 * Runs one reply submission at a time. It marks itself busy, tells the output port a request
 * started, calls the gateway on the network executor, and reports success or failure back through
 * the UI executor. The busy flag is cleared only after the outcome callback has been queued.
 */
package com.belvovio.smart_logistics.service_supervise.add_servicesup_reply.interactor;

import com.belvovio.smart_logistics.service_supervise.add_servicesup_reply.gateway.AddServiceSupReplyGatewayGateway;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.melvenex.canteen.executor.ExecutorProvider;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class AddServiceSupReplyUseCase {
    private AddServiceSupReplyOutputPort outputPort;
    private AddServiceSupReplyGatewayGateway gateway;
    private volatile boolean isWorking = false;
    private ExecutorService taskExecutor;
    private Executor responseHandler;

    public AddServiceSupReplyUseCase(AddServiceSupReplyGatewayGateway gateway, AddServiceSupReplyOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        this.taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        this.responseHandler = ExecutorProvider.getInstance().uiExecutor();
    }

    public void addServiceSupReply(final int id, final String content) {
        // A call made while a request is still running returns here with no callback at all, so it
        // is silently dropped.
        if (this.isWorking) return;
        this.isWorking = true;
        responseHandler.execute(() -> this.outputPort.startRequesting());
        taskExecutor.submit(() -> {
            try {
                AddServiceSupReplyResponse response = gateway.addServiceSupReply(id, content);
                if (response.success) {
                    responseHandler.execute(() -> AddServiceSupReplyUseCase.this.outputPort.succeed());
                } else {
                    responseHandler.execute(() -> AddServiceSupReplyUseCase.this.outputPort
                            .failed(CommonUtil.handleNullErrMsg(response.errorMessage)));
                }
                isWorking = false;
            } catch (Exception exception) {
                // Any exception from the gateway ends up here, including one thrown while parsing.
                // Its message may be null and is passed on without the null handling used for
                // server errors.
                responseHandler.execute(() -> AddServiceSupReplyUseCase.this.outputPort.failed(exception.getMessage()));
                isWorking = false;
            }
        });
    }
}
