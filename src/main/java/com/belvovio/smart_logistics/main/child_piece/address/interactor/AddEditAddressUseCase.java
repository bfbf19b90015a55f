/*
 * Runs one add-or-edit request at a time. The calling thread marks the case busy and posts
 * startRequesting to the UI executor. The network executor then calls the gateway, and the result
 * goes back to the UI executor as succeed or failed. The isWorking flag is shared between the
 * calling thread and the network thread, which clears it after posting the result.
 */
package com.belvovio.smart_logistics.main.child_piece.address.interactor;

import com.belvovio.smart_logistics.main.child_piece.address.gateway.AddEditAddressGateway;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.melvenex.canteen.executor.ExecutorProvider;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class AddEditAddressUseCase {

    /**
     * Volatile so the network thread's reset is seen by the next caller; while it is true, new
     * calls return at once and are dropped, not queued.
     */
    private volatile boolean isWorking = false;

    private ExecutorService taskExecutor;

    private Executor responseHandler;

    private AddEditAddressOutputPort outputPort;

    private AddEditAddressGateway gateway;

    public AddEditAddressUseCase(AddEditAddressGateway gateway, AddEditAddressOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        responseHandler = ExecutorProvider.getInstance().uiExecutor();
    }

    public void addeditAddress(AddEditAddressRequest request) {
        if (isWorking) {
            return;
        }
        isWorking = true;

        // Posted before the network task is submitted, so it is queued earlier than succeed or
        // failed.
        responseHandler.execute(()  -> outputPort.startRequesting());

        taskExecutor.submit(() -> {
            try {
                final AddEditAddressResponse response = gateway.addeditAddress(request);
                if (response.success) {
                    responseHandler.execute(() -> outputPort.succeed());
                } else {
                    responseHandler.execute(() -> outputPort.failed(CommonUtil.handleNullErrMsg(response.errorMessage)));
                }
                isWorking = false;
            } catch (Exception exception) {
                // Any exception from the gateway, such as from the post or parsing, lands here.
                // Its message does not go through handleNullErrMsg, so failed may receive null.
                // Resetting isWorking here too keeps the case usable after an error.
                responseHandler.execute(() -> outputPort.failed(exception.getMessage()));
                isWorking = false;
            }
        });
    }
}
