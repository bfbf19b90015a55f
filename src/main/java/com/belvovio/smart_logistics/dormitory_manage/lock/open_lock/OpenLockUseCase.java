/*
 * Triggers a remote unlock through the gateway on the network executor. It reports the start, then
 * success or failure, to the output port on the UI executor. A volatile busy flag drops repeat
 * calls while a request is pending and is cleared in both the normal and exception paths.
 */
package com.belvovio.smart_logistics.dormitory_manage.lock.open_lock;

import com.melvenex.canteen.executor.ExecutorProvider;
import com.melvenex.canteen.http.zys.ZysHttpResponse;

public class OpenLockUseCase {
    private volatile boolean isWorking = false;
    private OpenLockOutputPort outputPort;
    private OpenLockGateway gateway;

    public OpenLockUseCase(OpenLockGateway gateway,
                          OpenLockOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
    }

    public void openLock(String lockCode) {
        if (isWorking) {
            return;
        }

        isWorking = true;

        ExecutorProvider.getInstance().uiExecutor().execute(() -> outputPort.startRequesting());

        ExecutorProvider.getInstance().networkExecutor().submit(() -> {
            try {
                ZysHttpResponse response = gateway.openLock(lockCode);
                if (response.success) {
                    ExecutorProvider.getInstance().uiExecutor().execute(() -> outputPort.succeed());
                } else {
                    // The server's errorMessage is forwarded as is, unlike the QR and password
                    // flows, which pass it through handleNullErrMsg.
                    ExecutorProvider.getInstance().uiExecutor().execute(() -> outputPort.failed(response.errorMessage));
                }

                isWorking = false;
            }

            catch (Exception exception) {
                // Exceptions from the network call or parsing reach failed with the exception's
                // message.
                ExecutorProvider.getInstance().uiExecutor().execute(() -> outputPort.failed(exception.getMessage()));
                isWorking = false;
            }
        });
    }
}
