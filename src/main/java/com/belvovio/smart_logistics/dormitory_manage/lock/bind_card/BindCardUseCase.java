/*
 * Runs one bind-card request at a time. It posts startRequesting to the UI executor, calls the
 * gateway on the network executor, then posts succeed or failed back to the UI executor.
 */
package com.belvovio.smart_logistics.dormitory_manage.lock.bind_card;

import com.melvenex.canteen.executor.ExecutorProvider;
import com.melvenex.canteen.http.zys.ZysHttpResponse;

public class BindCardUseCase {

    /**
     * Volatile so the reset on the network thread is seen by the next call; while true, bindCard
     * returns without any callback.
     */
    private volatile boolean isWorking = false;
    private BindCardOutputPort outputPort;
    private BindCardGateway gateway;

    public BindCardUseCase(BindCardGateway gateway, BindCardOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
    }

    public void bindCard(String lockCode) {
        if(isWorking) {
            return;
        }
        isWorking = true;
        ExecutorProvider.getInstance().uiExecutor().execute(() -> outputPort.startRequesting());

        ExecutorProvider.getInstance().networkExecutor().submit(() -> {
            try {
                ZysHttpResponse bindCardRespone = gateway.bindCard(lockCode);
                if(bindCardRespone.success) {
                    ExecutorProvider.getInstance().uiExecutor().execute(() -> outputPort.succeed());
                }else {
                    ExecutorProvider.getInstance().uiExecutor().execute(() -> outputPort.failed(bindCardRespone.errorMessage));
                }
                isWorking = false;
            } catch (Exception e) {
                ExecutorProvider.getInstance().uiExecutor().execute(() -> outputPort.failed(e.getMessage()));
                isWorking = false;
            }
        });
    }
}
