/*
 * Runs either a new leave submission or an update of an existing one on the network executor, and
 * reports each step to the output port on the UI executor. Both methods share one isWorking flag,
 * so a call made while either kind of request is in flight is dropped, not queued. Each accepted
 * call first posts startRequesting, then calls the gateway in the background and posts succeed or
 * failed depending on the response's flag or a thrown exception. The flag is cleared after that
 * result has been posted.
 */
package com.belvovio.smart_logistics.attendance_user.vacate_apply.submit_apply.interactor;

import com.belvovio.smart_logistics.attendance_user.vacate_apply.submit_apply.gateway.SubmitApplyGateway;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.melvenex.canteen.executor.ExecutorProvider;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class SubmitApplyUseCase {
    /**
     * Volatile because the caller's thread sets it and the network thread clears it.
     */
    private volatile boolean isWorking = false;
    private ExecutorService taskExecutor;
    private Executor responseHandler;
    private SubmitApplyGateway gateway;
    private SubmitApplyOutputPort outputPort;

    public SubmitApplyUseCase(SubmitApplyGateway gateway, SubmitApplyOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;

        taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        responseHandler = ExecutorProvider.getInstance().uiExecutor();
    }

    public void submitApply(SubmitApplyRequest request) {
        if (isWorking) {
            return;
        }
        isWorking = true;

        responseHandler.execute(() -> {
            outputPort.startRequesting();
        });

        taskExecutor.submit(() -> {
            try {
                // A gateway exception, or a null response that fails on the next line, goes to the
                // catch block and is reported with the exception's message.
                SubmitApplyResponse response = gateway.submitApply(request);
                if (response.success) {
                    responseHandler.execute(() -> {
                        outputPort.succeed();
                    });
                } else {
                    responseHandler.execute(() -> {
                        outputPort.failed(CommonUtil.handleNullErrMsg(response.errorMessage));
                    });
                }
                // Cleared after the result is posted but maybe before the UI runs it, so a new
                // call can be accepted while succeed or failed is still pending.
                isWorking = false;
            } catch (Exception exception) {
                responseHandler.execute(() -> {
                    outputPort.failed(exception.getMessage());
                });
                isWorking = false;
            }
        });
    }

    /**
     * Same flow as submitApply but calls the gateway's update method, and it is blocked by the
     * same isWorking flag.
     */
    public void updateVacateApply(SubmitApplyRequest request) {
        if (isWorking) {
            return;
        }
        isWorking = true;

        responseHandler.execute(() -> {
            outputPort.startRequesting();
        });

        taskExecutor.submit(() -> {
            try {
                SubmitApplyResponse response = gateway.updateVacateApply(request);
                if (response.success) {
                    responseHandler.execute(() -> {
                        outputPort.succeed();
                    });
                } else {
                    responseHandler.execute(() -> {
                        outputPort.failed(response.errorMessage);
                    });
                }
                isWorking = false;
            } catch (Exception exception) {
                responseHandler.execute(() -> {
                    outputPort.failed(exception.getMessage());
                });
                isWorking = false;
            }
        });
    }
}
