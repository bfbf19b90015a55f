/*
 * Runs lock lookups off the UI thread and reports their progress to an output port. Each public
 * method sets its busy flag and posts startRequesting to the UI executor. It then submits the
 * gateway call to the network executor, and the result comes back through succeed or failed on the
 * UI executor. The two methods use separate flags, so a single lookup and a batch lookup may
 * overlap. A repeat of the same kind is dropped while one is still running.
 */
package com.belvovio.smart_logistics.dormitory_manage.lock.get_lock;

import com.melvenex.canteen.executor.ExecutorProvider;

public class GetLockUseCase {
    /**
     * Guards getLock and is cleared on the network thread in both the normal and exception paths,
     * so later calls are accepted again.
     */
    private volatile boolean isWorking = false;
    private volatile boolean isWorking2 = false;
    private GetLockOutputPort outputPort;
    private GetLockGateway gateway;

    public GetLockUseCase(GetLockGateway gateway,
                          GetLockOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
    }

    public void getLock() {
        // A call made while the previous one is still running returns at once and triggers no
        // callback.
        if (isWorking) {
            return;
        }

        isWorking = true;

        ExecutorProvider.getInstance().uiExecutor().execute(() -> outputPort.startRequesting());

        ExecutorProvider.getInstance().networkExecutor().submit(() -> {
            try {
                GetLockRespone response = gateway.getLock();
                if (response.success) {
                    ExecutorProvider.getInstance().uiExecutor().execute(() -> outputPort.succeed(response.data));
                } else {
                    ExecutorProvider.getInstance().uiExecutor().execute(() -> outputPort.failed(response.errorMessage));
                }

                isWorking = false;
            }

            catch (Exception exception) {
                // Exceptions from the gateway or from reading the response go to failed with the
                // exception's message.
                ExecutorProvider.getInstance().uiExecutor().execute(() -> outputPort.failed(exception.getMessage()));
                isWorking = false;
            }
        });
    }

    public void getLocks(String lockCodes) {
        // Same guard as getLock, but on its own flag, so it does not block or get blocked by a
        // single lookup.
        if (isWorking2) {
            return;
        }

        isWorking2 = true;

        ExecutorProvider.getInstance().uiExecutor().execute(() -> outputPort.startRequesting());

        ExecutorProvider.getInstance().networkExecutor().submit(() -> {
            try {
                GetLockRespone response = gateway.getLocks(lockCodes);
                if (response.success) {
                    ExecutorProvider.getInstance().uiExecutor().execute(() -> outputPort.succeed(response.data));
                } else {
                    ExecutorProvider.getInstance().uiExecutor().execute(() -> outputPort.failed(response.errorMessage));
                }

                isWorking2 = false;
            }

            catch (Exception exception) {
                ExecutorProvider.getInstance().uiExecutor().execute(() -> outputPort.failed(exception.getMessage()));
                isWorking2 = false;
            }
        });
    }
}
