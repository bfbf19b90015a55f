/*
 * Runs one asset type fetch at a time: it posts startRequesting to the UI executor, calls the
 * gateway on the network executor, then posts succeed or failed back to the UI executor. Both
 * executors come from ExecutorProvider. The isWorking flag makes calls that arrive while a fetch
 * is running return silently, and it is cleared once the outcome has been queued.
 */
package com.belvovio.smart_logistics.asset_manage.asset_type.interactor;

import com.belvovio.smart_logistics.asset_manage.asset_type.gateway.GetAssetTypeGateway;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.melvenex.canteen.executor.ExecutorProvider;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class GetAssetTypeUseCase {
    private ExecutorService taskExecutor;
    private Executor responseHandler;
    private GetAssetTypeGateway gateway;
    private GetAssetTypeOutputPort outputPort;
    /**
     * Volatile so the reset made on the network thread is seen by callers on other threads.
     */
    private volatile boolean isWorking = false;

    public GetAssetTypeUseCase(GetAssetTypeGateway gateway, GetAssetTypeOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        this.taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        this.responseHandler = ExecutorProvider.getInstance().uiExecutor();
    }
    public void getAssetTypeList(int typeStatus) {
        // Repeat calls during a running fetch are dropped, not queued; the caller gets no callback
        // for them.
        if (isWorking) {
            return;
        }
        isWorking = true;
        // Queued before the task is submitted, so the start callback is queued ahead of the result
        // callback on the UI executor.
        responseHandler.execute(() -> outputPort.startRequesting());

        taskExecutor.submit(() -> {
            try {
                GetAssetTypeResponse response = gateway.getAssetTypeList(typeStatus);
                if (response.success) {
                    responseHandler.execute(()-> outputPort.succeed(response.data));
                } else {
                    // Null error messages are normalised by CommonUtil.handleNullErrMsg before
                    // reaching the output port.
                    responseHandler.execute(()-> outputPort.failed(CommonUtil.handleNullErrMsg(response.errorMessage)));
                }
                // Cleared after the result is queued, so a new fetch may start before the UI has
                // handled the previous outcome.
                isWorking = false;
            } catch (Exception exception) {
                // Gateway exceptions become failures with the exception's own message, which is
                // not normalised and may be null.
                responseHandler.execute(()-> outputPort.failed(exception.getMessage()));
                isWorking = false;
            }
        });
    }
}
