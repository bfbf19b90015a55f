/*
 * Runs one lock password change at a time. It posts startRequesting to the UI executor, makes the
 * blocking gateway call on the network executor, then posts succeed or failed back to the UI
 * executor. The isWorking flag is set on the caller's thread and cleared on the network thread,
 * which is why it is volatile. It drops calls made while a request is in flight.
 */
package com.belvovio.smart_logistics.dormitory_manage.lock.remake_password;

import com.melvenex.canteen.executor.ExecutorProvider;
import com.melvenex.canteen.http.zys.ZysHttpResponse;

public class RemakePasswordUseCase {
    private volatile boolean isWorking = false;

    private RemakePasswordOutputPort outputPort;
    private RemakePasswordGateway gateway;

    public RemakePasswordUseCase(RemakePasswordGateway remakePasswordGateway, RemakePasswordOutputPort remakePasswordOutputPort) {
        outputPort = remakePasswordOutputPort;
        gateway = remakePasswordGateway;
    }

    public void remake(String lockID, String passWord) {
        // A call made while busy returns silently and produces no callback at all.
        if (isWorking) {
            return;
        }
        isWorking = true;

        ExecutorProvider.getInstance().uiExecutor().execute(() -> {
            outputPort.startRequesting();
        });
        ExecutorProvider.getInstance().networkExecutor().submit(() -> {
            try {
                ZysHttpResponse response = gateway.remake(lockID, passWord);
                if (response.success) {
                    ExecutorProvider.getInstance().uiExecutor().execute(() -> {
                        outputPort.succeed();
                    });
                } else {
                    ExecutorProvider.getInstance().uiExecutor().execute(() -> {
                        outputPort.failed(response.errorMessage);
                    });
                }
                // The flag is cleared right after the callback is posted, so a new call can be
                // accepted before succeed or failed has run.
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
