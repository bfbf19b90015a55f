/*
 * Runs one flow-list fetch at a time off the UI thread and reports back through the output port.
 * getFlowlist sets a volatile busy flag, posts startRequesting to the UI executor and submits the
 * gateway call to the network executor. The result, or any exception, becomes succeed or failed on
 * the UI executor, and the flag is cleared in both branches so a later call can run.
 */
package com.belvovio.smart_logistics.asset_manage.asset_receive_apply.get_flowlist.interactor;

import com.belvovio.smart_logistics.asset_manage.asset_receive_apply.get_flowlist.gateway.GetFlowlistGateway;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.melvenex.canteen.executor.ExecutorProvider;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class GetFlowlistUseCase {

    private GetFlowlistOutputPort outputPort;
    private GetFlowlistGateway gateway;
    private ExecutorService taskExecutor;
    private Executor responseHandler;
    private volatile boolean isWorking = false;

    public GetFlowlistUseCase(GetFlowlistGateway gateway,
                              GetFlowlistOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        responseHandler = ExecutorProvider.getInstance().uiExecutor();
    }

    public void getFlowlist(String procDefId, String procInstId) {
        // A call made while a fetch is in flight is dropped, not queued.
        if (isWorking) {
            return;
        }
        isWorking = true;

        responseHandler.execute(() -> outputPort.startRequesting());
        taskExecutor.submit(() -> {
            try {
                GetFlowlistResponse response = gateway.getFlowlist(procDefId, procInstId);

                if (response.success) {
                    responseHandler.execute(() -> outputPort.succeed(response.data));
                } else {
                    responseHandler.execute(() -> outputPort.failed(CommonUtil.handleNullErrMsg(response.errorMessage)));
                }

                isWorking = false;
            } catch (Exception exception) {
                responseHandler.execute(() -> outputPort.failed(exception.getMessage()));

                isWorking = false;
            }
        });
    }

}
