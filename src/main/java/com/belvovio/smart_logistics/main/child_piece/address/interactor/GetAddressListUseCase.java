/*
 * Loads the address list one request at a time. The calling thread marks the case busy and posts
 * startRequesting to the UI executor. The network executor then calls the gateway and posts
 * succeed with the list, or failed, back to the UI executor. isWorking is shared between the
 * calling thread and the network thread, which clears it after posting the result.
 */
package com.belvovio.smart_logistics.main.child_piece.address.interactor;

import com.belvovio.smart_logistics.main.child_piece.address.gateway.GetAddressListGateway;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.melvenex.canteen.executor.ExecutorProvider;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class GetAddressListUseCase {

    /**
     * Volatile so the reset on the network thread is visible to the next caller; while it is true,
     * repeated refresh calls return at once and are dropped.
     */
    private volatile boolean isWorking = false;

    private ExecutorService taskExecutor;

    private Executor responseHandler;

    private GetAddressListOutputPort outputPort;

    private GetAddressListGateway gateway;

    public GetAddressListUseCase(GetAddressListGateway gateway, GetAddressListOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        responseHandler = ExecutorProvider.getInstance().uiExecutor();
    }

    public void getAddressList() {
        if (isWorking) {
            return;
        }
        isWorking = true;

        responseHandler.execute(()  -> outputPort.startRequesting());

        taskExecutor.submit(() -> {
            try {
                final GetAddressListResponse response = gateway.getAddressList();
                if (response.success) {
                    // response.data is null here when the gateway reported success without a list.
                    responseHandler.execute(() -> outputPort.succeed(response.data));
                } else {
                    responseHandler.execute(() -> outputPort.failed(CommonUtil.handleNullErrMsg(response.errorMessage)));
                }
                isWorking = false;
            } catch (Exception exception) {
                // Exceptions from the gateway end here; getMessage is not passed through
                // handleNullErrMsg and may be null. Clearing isWorking here too lets the list be
                // requested again after an error.
                responseHandler.execute(() -> outputPort.failed(exception.getMessage()));
                isWorking = false;
            }
        });
    }
}
