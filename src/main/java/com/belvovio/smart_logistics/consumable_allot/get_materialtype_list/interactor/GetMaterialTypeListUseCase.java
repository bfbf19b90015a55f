/*
 * Runs one material type fetch at a time: the calling thread sets the busy flag, the UI executor
 * announces the start, and the network executor calls the gateway, then posts succeed or failed
 * back to the UI executor. The flag is shared between the calling thread and the network thread.
 */
package com.belvovio.smart_logistics.consumable_allot.get_materialtype_list.interactor;

import com.belvovio.smart_logistics.consumable_allot.get_materialtype_list.gateway.GetMaterialTypeListGateway;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.melvenex.canteen.executor.ExecutorProvider;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class GetMaterialTypeListUseCase {
    private GetMaterialTypeListOutputPort outputPort;
    private GetMaterialTypeListGateway gateway;
    private ExecutorService taskExecutor;
    private Executor responseHandler;

    /**
     * Set by the caller and cleared on the network thread; volatile so later callers see the
     * cleared value.
     */
    private volatile boolean isWorking = false;

    public GetMaterialTypeListUseCase(GetMaterialTypeListGateway gateway, GetMaterialTypeListOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;

        this.taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        this.responseHandler = ExecutorProvider.getInstance().uiExecutor();
    }

    public void getMaterialTypeList(){
        // A call while a fetch is running is ignored and gets no callback.
        if (isWorking) {
            return;
        }
        isWorking = true;
        // Queued to the UI executor before the network task is submitted.
        responseHandler.execute(() -> outputPort.startRequesting());
        taskExecutor.submit(() -> {
            try {
                GetMaterialTypeListResponse response = gateway.getMaterialTypeList();
                if (response.success) {
                    // data may be null here when the reply succeeded without a payload.
                    responseHandler.execute(() -> outputPort.succeed(response.data));
                } else {
                    responseHandler.execute(() -> outputPort.failed(CommonUtil.handleNullErrMsg(response.errorMessage)));
                }
                // Reset on both paths so an exception does not leave the use case refusing every
                // later call.
                isWorking = false;
            } catch (Exception e) {
                // The raw exception message is passed on, skipping the null handling applied to
                // gateway failures.
                responseHandler.execute(() -> outputPort.failed(e.getMessage()));
                isWorking = false;
            }

        });
    }
}
