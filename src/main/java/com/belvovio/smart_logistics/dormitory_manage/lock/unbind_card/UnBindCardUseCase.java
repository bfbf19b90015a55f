/*
 * Runs one card unbinding at a time. startRequesting is posted to the UI executor and the gateway
 * is called on the network executor. Then succeed with the response data, or failed with its
 * message, is posted back to the UI executor. The volatile isWorking flag drops calls made while a
 * request is in flight. It is cleared on both the normal path and the exception path.
 */
package com.belvovio.smart_logistics.dormitory_manage.lock.unbind_card;

import com.melvenex.canteen.executor.ExecutorProvider;

public class UnBindCardUseCase {
    private volatile boolean isWorking = false;

    private UnBindCardOutputPort outputPort;
    private UnBindCardGateway gateway;

    public UnBindCardUseCase(UnBindCardGateway unBindCardGateway, UnBindCardOutputPort unBindCardOutputPort) {
        outputPort = unBindCardOutputPort;
        gateway = unBindCardGateway;
    }

    public void unBindCard(String lockCode) {
        // A call made while busy returns with no callback.
        if (isWorking) {
            return;
        }
        isWorking = true;

        ExecutorProvider.getInstance().uiExecutor().execute(() -> {
            outputPort.startRequesting();
        });
        ExecutorProvider.getInstance().networkExecutor().submit(() -> {
            try {
                UnBindCardRespone Response = gateway.unBindCard();
                if (Response.success) {
                    ExecutorProvider.getInstance().uiExecutor().execute(() -> {
                        outputPort.succeed(Response.data);
                    });
                } else {
                    ExecutorProvider.getInstance().uiExecutor().execute(() -> {
                        outputPort.failed(Response.errorMessage);
                    });
                }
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
