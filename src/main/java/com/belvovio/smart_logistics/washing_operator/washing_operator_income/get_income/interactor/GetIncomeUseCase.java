/*
 * Runs one income request at a time. The gateway call runs on the network executor, and every
 * outputPort callback is posted to the UI executor from ExecutorProvider. Each accepted call first
 * posts startRequesting, then the background task posts either succeed or failed.
 */
package com.belvovio.smart_logistics.washing_operator.washing_operator_income.get_income.interactor;

import com.belvovio.smart_logistics.washing_operator.washing_operator_income.get_income.gateway.GetIncomeGateway;
import com.melvenex.canteen.executor.ExecutorProvider;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class GetIncomeUseCase {
    private ExecutorService taskExecutor;
    private Executor responseHandler;

    /**
     * Set when a request starts and cleared when its background task ends. It is volatile so that
     * callers see the reset made on the network thread.
     */
    private volatile boolean isWorking = false;

    private GetIncomeOutputPort outputPort;
    private GetIncomeGateway gateway;

    public GetIncomeUseCase(GetIncomeGateway gateway, GetIncomeOutputPort outputPort){
        this.outputPort = outputPort;
        this.gateway = gateway;

        this.taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        this.responseHandler = ExecutorProvider.getInstance().uiExecutor();
    }

    public void getIncome(long startTime, long endTime, int washingRoomId){
        // Calls made while a request is in flight are dropped, not queued.
        if (this.isWorking) {
            return;
        }

        this.isWorking = true;

        this.responseHandler.execute(() -> {
            this.outputPort.startRequesting();
        });

        this.taskExecutor.submit(() -> {
            try {
                GetIncomeResponse response = this.gateway.getIncome(startTime, endTime,washingRoomId);

                // A gateway failure and a thrown exception both reach failed; an exception's
                // message may be null.
                if (response.success) {
                    this.responseHandler.execute(() -> {
                        this.outputPort.succeed(response.data);
                    });
                } else {
                    this.responseHandler.execute(() -> {
                        this.outputPort.failed(response.errorMessage);
                    });
                }

                // Reset on both paths; without this, every later call would return early.
                this.isWorking = false;
            }catch (Exception exception){
                this.responseHandler.execute(() -> {
                    this.outputPort.failed(exception.getMessage());
                });

                this.isWorking = false;
            }

        });
    }
}
