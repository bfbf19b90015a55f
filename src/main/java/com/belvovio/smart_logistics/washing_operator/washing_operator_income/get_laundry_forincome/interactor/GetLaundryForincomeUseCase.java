/*
 * Runs the LaundryDto list request one at a time. The gateway call runs on the network executor,
 * and every outputPort callback is posted to the UI executor. The flow matches GetIncomeUseCase,
 * with only the time range passed.
 */
package com.belvovio.smart_logistics.washing_operator.washing_operator_income.get_laundry_forincome.interactor;

import com.belvovio.smart_logistics.washing_operator.washing_operator_income.get_laundry_forincome.gateway.GetLaundryForincomeGateway;
import com.melvenex.canteen.executor.ExecutorProvider;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class GetLaundryForincomeUseCase {
    private ExecutorService taskExecutor;
    private Executor responseHandler;

    /**
     * Guards against overlapping requests. It is written on the caller's thread and cleared on the
     * network thread, hence volatile.
     */
    private volatile boolean isWorking = false;

    private GetLaundryForincomeOutputPort outputPort;
    private GetLaundryForincomeGateway gateway;

    public GetLaundryForincomeUseCase(GetLaundryForincomeGateway gateway, GetLaundryForincomeOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;

        this.taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        this.responseHandler = ExecutorProvider.getInstance().uiExecutor();
    }


    public void getLaundryForincome(long startTime, long endTime) {
        if (this.isWorking) {
            return;
        }

        this.isWorking = true;

        // startRequesting is posted before the task is submitted, so it is posted before any
        // result callback.
        this.responseHandler.execute(() -> {
            this.outputPort.startRequesting();
        });

        this.taskExecutor.submit(() -> {
            try {
                GetLaundryForincomeResponse response = this.gateway.getLaundryForincome(startTime, endTime);

                // succeed may receive a null list when the server reports success without data.
                if (response.success) {
                    this.responseHandler.execute(() -> {
                        this.outputPort.succeed(response.data);
                    });
                } else {
                    this.responseHandler.execute(() -> {
                        this.outputPort.failed(response.errorMessage);
                    });
                }

                this.isWorking = false;
            } catch (Exception exception) {
                this.responseHandler.execute(() -> {
                    this.outputPort.failed(exception.getMessage());
                });

                this.isWorking = false;
            }
        });
    }
}
