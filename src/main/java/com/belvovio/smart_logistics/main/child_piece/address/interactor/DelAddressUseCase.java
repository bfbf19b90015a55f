/*
 * Deletes one address at a time. The calling thread marks the case busy and posts startRequesting
 * to the UI executor. The network executor then calls the gateway with the id, and the outcome
 * returns to the UI executor as succeed or failed. isWorking is shared by both threads and is
 * cleared on the network thread after the result is posted.
 */
package com.belvovio.smart_logistics.main.child_piece.address.interactor;

import com.belvovio.smart_logistics.main.child_piece.address.gateway.DelAddressGateway;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.melvenex.canteen.executor.ExecutorProvider;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class DelAddressUseCase {

    /**
     * Volatile so the reset on the network thread is visible to callers; while it is true, further
     * delete calls are ignored rather than queued.
     */
    private volatile boolean isWorking = false;

    private ExecutorService taskExecutor;

    private Executor responseHandler;

    private DelAddressOutputPort outputPort;

    private DelAddressGateway gateway;

    public DelAddressUseCase(DelAddressGateway gateway, DelAddressOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        responseHandler = ExecutorProvider.getInstance().uiExecutor();
    }

    public void delAddress(int zysSupplierUserAddressId) {
        if (isWorking) {
            return;
        }
        isWorking = true;

        // Queued before the task is submitted, so it is posted ahead of the result callback.
        responseHandler.execute(()  -> outputPort.startRequesting());

        taskExecutor.submit(() -> {
            try {
                final DelAddressResponse response = gateway.delAddress(zysSupplierUserAddressId);
                if (response.success) {
                    responseHandler.execute(() -> outputPort.succeed());
                } else {
                    responseHandler.execute(() -> outputPort.failed(CommonUtil.handleNullErrMsg(response.errorMessage)));
                }
                isWorking = false;
            } catch (Exception exception) {
                // Exceptions from the post or parsing end here; getMessage is not passed through
                // handleNullErrMsg and may be null. isWorking is cleared here as well, so a failed
                // delete does not block later ones.
                responseHandler.execute(() -> outputPort.failed(exception.getMessage()));
                isWorking = false;
            }
        });
    }
}
