/*
 * Runs one region request at a time off the UI thread. startRequesting is posted to the UI
 * executor, the gateway call runs on the network executor, and its result comes back to the port
 * as succeed or failed. The volatile isWorking flag is shared between the caller's thread and the
 * network thread.
 */
package com.belvovio.smart_logistics.dormitory_manage.area_region.interactor;

import com.belvovio.smart_logistics.dormitory_manage.area_region.gateway.GetAreaRegionGateway;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.melvenex.canteen.executor.ExecutorProvider;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class GetAreaRegionUseCase {
    private GetAreaRegionOutputPort outputPort;
    private GetAreaRegionGateway gateway;

    private ExecutorService taskExecutor;
    private Executor responseHandler;

    /**
     * Both executors come from the shared ExecutorProvider, so every instance uses the same
     * network and UI executors.
     */
    public GetAreaRegionUseCase(GetAreaRegionGateway gateway, GetAreaRegionOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;

        taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        responseHandler = ExecutorProvider.getInstance().uiExecutor();

    }

    public void getAreaRegionList(boolean screenType) {
        // A call made while a request is still running returns at once, with no callback to the
        // port.
        if (isWorking) {
            return;
        }
        isWorking = true;

        // Only posted to the UI executor here, so it is queued before the gateway result is posted
        // back.
        responseHandler.execute(() -> outputPort.startRequesting());

        taskExecutor.submit(() -> {
            try {
                GetAreaRegionResponse response = gateway.getAreaRegionList(screenType);
                if (response.success) {
                    responseHandler.execute(() -> outputPort.succeed(response.data));
                } else {
                    // Covers a false success flag from the server; the message goes through
                    // CommonUtil.handleNullErrMsg before reaching the port.
                    responseHandler.execute(() -> outputPort.failed(CommonUtil.handleNullErrMsg(response.errorMessage)));
                }

                // The flag is cleared on the network thread after the result is posted, which lets
                // the next call start a new request.
                isWorking = false;
            } catch (Exception exception) {
                // Any exception from the gateway reports its raw message, skipping the null
                // handling above, and still clears the flag so later calls are not blocked.
                responseHandler.execute(() -> outputPort.failed(exception.getMessage()));
                isWorking = false;
            }
        });
    }

    private volatile boolean isWorking = false;
}
