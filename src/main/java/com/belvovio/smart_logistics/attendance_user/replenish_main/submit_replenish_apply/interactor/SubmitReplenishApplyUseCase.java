/*
 * Runs a replenish-apply submission off the calling thread and reports the outcome on the UI
 * executor. A call first posts startRequesting, then a task on the network executor asks the
 * gateway and maps its response to succeed or failed(errorMessage). Any exception thrown along the
 * way is reported as failed with the exception's message. The volatile isWorking flag is set by
 * the caller's thread and cleared by the background task.
 */
package com.belvovio.smart_logistics.attendance_user.replenish_main.submit_replenish_apply.interactor;

import com.belvovio.smart_logistics.attendance_user.replenish_main.submit_replenish_apply.gateway.SubmitReplenishApplyGateway;
import com.melvenex.canteen.executor.ExecutorProvider;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class SubmitReplenishApplyUseCase {

    private volatile boolean isWorking = false;
    private SubmitReplenishApplyOutputPort outputPort;
    private SubmitReplenishApplyGateway gateway;
    private ExecutorService taskExecutor;
    private Executor responseHandler;


    public SubmitReplenishApplyUseCase(
            SubmitReplenishApplyGateway gateway,
            SubmitReplenishApplyOutputPort outputPort
    ) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        responseHandler = ExecutorProvider.getInstance().uiExecutor();
    }


    public void submitReplenishApply(SubmitReplenishApplyRequest request) {
        // A call that arrives while a submission is in flight returns silently, and the caller
        // gets no callback for it.
        if (isWorking) {
            return;
        } else {
            isWorking = true;
        }

        responseHandler.execute(
                () -> outputPort.startRequesting()
        );

        taskExecutor.submit(
                () -> {
                    try {
                        SubmitReplenishApplyResponse response = gateway.submitReplenishApply(request);
                        // A null response throws here and is reported through the catch branch
                        // with the exception's message.
                        if (response.success) {
                            responseHandler.execute(
                                    () -> outputPort.succeed()
                            );
                        } else {
                            responseHandler.execute(
                                    () -> outputPort.failed(response.errorMessage)
                            );
                        }
                        // The flag is cleared once the UI post is queued, so a new submission can
                        // start before the previous callback has run.
                        isWorking = false;
                    } catch (Exception exception) {

                        responseHandler.execute(
                                () -> outputPort.failed(exception.getMessage())
                        );
                        isWorking = false;
                    }
                }
        );
    }

}
