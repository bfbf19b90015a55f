/*
 * Runs one material page fetch at a time: the calling thread marks the use case busy, the UI
 * executor announces the start, and the network executor calls the gateway and posts succeed or
 * failed back to the UI executor. The busy flag is shared between the calling thread and the
 * network thread.
 */
package com.belvovio.smart_logistics.consumable_allot.get_material_list.interactor;

import com.belvovio.smart_logistics.consumable_allot.get_material_list.gateway.GetMaterialListGateway;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.melvenex.canteen.executor.ExecutorProvider;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class GetMaterialListUseCase {
    private GetMaterialListOutputPort outputPort;
    private GetMaterialListGateway gateway;
    private ExecutorService taskExecutor;
    private Executor responseHandler;

    /**
     * Set by the caller and cleared on the network thread; volatile so the cleared value is seen
     * by later callers.
     */
    private volatile boolean isWorking = false;

    public GetMaterialListUseCase(GetMaterialListGateway gateway, GetMaterialListOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;

        this.taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        this.responseHandler = ExecutorProvider.getInstance().uiExecutor();
    }

    public void getMaterialList(GetMaterialListRequest request, int position){
        // A call made while a fetch is in flight is dropped silently, so its request and position
        // never get any callback.
        if (isWorking) {
            return;
        }
        isWorking = true;
        // Queued to the UI executor before the network task is even submitted.
        responseHandler.execute(() -> outputPort.startRequesting());
        taskExecutor.submit(() -> {
            try {
                GetMaterialListResponse response = gateway.getMaterialList(request);
                if (response.success) {
                    // position plays no part in the request; it is handed back unchanged so the
                    // caller can match the page to its own call.
                    responseHandler.execute(() -> outputPort.succeed(response.data, position));
                } else {
                    responseHandler.execute(() -> outputPort.failed(CommonUtil.handleNullErrMsg(response.errorMessage)));
                }
                // Cleared on both the normal and the exception path, so a failure does not block
                // every later call.
                isWorking = false;
            } catch (Exception e) {
                // The exception message goes to failed as is, without the
                // CommonUtil.handleNullErrMsg step used for gateway failures.
                responseHandler.execute(() -> outputPort.failed(e.getMessage()));
                isWorking = false;
            }

        });
    }

}
