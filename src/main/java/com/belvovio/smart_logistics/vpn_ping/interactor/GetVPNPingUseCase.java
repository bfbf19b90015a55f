/*
 * Runs one ping at a time. startRequesting is posted to the UI executor, the gateway call runs on
 * the network executor, and its outcome returns to the UI executor as succeed or failed.
 */
package com.belvovio.smart_logistics.vpn_ping.interactor;

import com.belvovio.smart_logistics.util.CommonUtil;
import com.belvovio.smart_logistics.vpn_ping.gateway.HttpVPNPingGateway;
import com.melvenex.canteen.executor.ExecutorProvider;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class GetVPNPingUseCase {
    private GetVPNPingOutputPort outputPort;
    private ExecutorService taskExecutor;
    private Executor responseHandler;
    /**
     * It is volatile because it is set on the caller's thread and cleared on the network thread.
     */
    private volatile boolean isWorking = false;
    private HttpVPNPingGateway gateway;

    public GetVPNPingUseCase(HttpVPNPingGateway gateway, GetVPNPingOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        responseHandler = ExecutorProvider.getInstance().uiExecutor();
    }

    public void startVPNPing() {
        // A call made while a ping is in flight is dropped, with no callback.
        if(isWorking) {
            return;
        }
        isWorking = true;
        responseHandler.execute(() -> outputPort.startRequesting());
        taskExecutor.submit(() -> {
            try {
                GetVPNPingResponse response = gateway.startVPNPing();
                if(response.success) {
                    responseHandler.execute(() -> outputPort.succeed());
                } else {
                    responseHandler.execute(() -> outputPort.failed(CommonUtil.handleNullErrMsg(response.errorMessage)));
                }
                isWorking = false;
            } catch (Exception e) {
                // Any exception from the gateway, parsing included, becomes failed with its
                // message, which may be null; isWorking is cleared so the next call can run.
                responseHandler.execute(() -> outputPort.failed(e.getMessage()));
                isWorking = false;
            }
        });
    }
}
