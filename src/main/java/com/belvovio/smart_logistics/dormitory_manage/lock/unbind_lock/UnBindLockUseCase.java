/*
 * Runs one lock unbinding at a time. It posts startRequesting to the UI executor, calls the
 * gateway on the network executor, then posts succeed or failed back to the UI executor. The
 * volatile isWorking flag drops calls made while a request is in flight. It is cleared on both the
 * response path and the exception path.
 */
package com.belvovio.smart_logistics.dormitory_manage.lock.unbind_lock;

import com.melvenex.canteen.executor.ExecutorProvider;
import com.melvenex.canteen.http.zys.ZysHttpResponse;

public class UnBindLockUseCase {
    private volatile boolean isWorking = false;

    private UnBindLockOutputPort outputPort;
    private UnBindLockGateway gateway;

    public UnBindLockUseCase(UnBindLockGateway unBindLockGateway, UnBindLockOutputPort unBindLockOutputPort) {
        outputPort = unBindLockOutputPort;
        gateway = unBindLockGateway;
    }

    public void unbind(String lockId) {
        // A call made while busy is ignored without any callback.
        if (isWorking) {
            return;
        }
        isWorking = true;

        ExecutorProvider.getInstance().uiExecutor().execute(() -> {
            outputPort.startRequesting();
        });
        ExecutorProvider.getInstance().networkExecutor().submit(() -> {
            try {
                ZysHttpResponse response = gateway.unbind(lockId);
                if (response.success) {
                    ExecutorProvider.getInstance().uiExecutor().execute(() -> {
                        outputPort.succeed();
                    });
                } else {
                    ExecutorProvider.getInstance().uiExecutor().execute(() -> {
                        outputPort.failed(response.errorMessage);
                    });
                }
                // The flag is cleared on the network thread, possibly before the posted callback
                // runs.
                isWorking = false;
            } catch (Exception exception) {
                ExecutorProvider.getInstance().uiExecutor().execute(() -> {
                    outputPort.failed(exception.getMessage());
                });
                isWorking = false;
            }
        });
    }
}
