/*
 * Runs an approval-list fetch off the caller's thread and reports its progress to an output port.
 * Each call first queues startRequesting on the response executor, then submits the gateway call
 * to the network executor. The result comes back through the response executor as succeed or
 * failed. Both methods share one isWorking flag, so while either list is loading, any further call
 * to either is ignored.
 */
package com.belvovio.smart_logistics.attendance_approve.get_approve_list.interactor;

import com.belvovio.smart_logistics.attendance_approve.get_approve_list.gateway.GetApproveListGateway;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.melvenex.canteen.executor.ExecutorProvider;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class GetApproveListUseCase {

    /**
     * Volatile because it is set on the caller's thread and cleared on the network executor's
     * thread.
     */
    private volatile boolean isWorking = false;
    private GetApproveListOutputPort outputPort;
    private GetApproveListGateway gateway;
    private ExecutorService taskExecutor;
    private Executor responseHandler;

    public GetApproveListUseCase(GetApproveListGateway gateway, GetApproveListOutputPort outputPort) {

        this.outputPort = outputPort;
        this.gateway = gateway;

        this.taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        this.responseHandler = ExecutorProvider.getInstance().uiExecutor();

    }

    public void getApprovingList(GetApproveListRequest request) {
        if (isWorking) {
            return;
        } else {
            isWorking = true;
        }

        responseHandler.execute(() -> {
            outputPort.startRequesting();
        });

        taskExecutor.submit(() -> {

            try {
                GetApproveListResponse response = gateway.getApprovingList(request);
                if (response.success) {
                    responseHandler.execute(() -> {
                        outputPort.succeed(response.data);
                    });
                } else {
                    responseHandler.execute(() -> {
                        outputPort.failed(CommonUtil.handleNullErrMsg(response.errorMessage));
                    });
                }

                // The flag is cleared here on the worker, right after the callback is queued, so a
                // new request may start before the previous succeed or failed has run.
                isWorking = false;

            } catch (Exception exception) {

                // Exceptions thrown by the gateway, including from its post or parse step, end
                // here. The port gets the raw exception message, not passed through
                // handleNullErrMsg, and the flag is still cleared so later requests are not locked
                // out.
                responseHandler.execute(() -> {
                    outputPort.failed(exception.getMessage());
                });

                isWorking = false;

            }

        });

    }

    public void getApprovedList(GetApproveListRequest request) {
        if (isWorking) {
            return;
        } else {
            isWorking = true;
        }

        responseHandler.execute(() -> {
            outputPort.startRequesting();
        });

        taskExecutor.submit(() -> {

            try {
                GetApproveListResponse response = gateway.getApprovedList(request);
                if (response.success) {
                    responseHandler.execute(() -> {
                        outputPort.succeed(response.data);
                    });
                } else {
                    responseHandler.execute(() -> {
                        outputPort.failed(CommonUtil.handleNullErrMsg(response.errorMessage));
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
