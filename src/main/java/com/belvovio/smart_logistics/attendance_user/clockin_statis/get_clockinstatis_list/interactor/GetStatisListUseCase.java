/*
 * Runs a statistics list fetch off the UI thread and reports back through the output port on the
 * UI executor. Each call announces startRequesting, hands the request to the gateway on the
 * network executor, then posts succeed with the payload or failed with either the gateway's
 * message or the thrown exception's message. The early and late methods share one volatile busy
 * flag, so a call of either kind is dropped while any fetch on this instance is still running.
 */
package com.belvovio.smart_logistics.attendance_user.clockin_statis.get_clockinstatis_list.interactor;

import com.belvovio.smart_logistics.attendance_user.clockin_statis.get_clockinstatis_list.gateway.GetStatisListGateway;
import com.melvenex.canteen.executor.ExecutorProvider;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class GetStatisListUseCase {

    /**
     * Set on the calling thread and cleared on the worker thread, hence volatile. It is cleared on
     * both the normal path and the exception path, so a failed fetch does not block later calls.
     */
    private volatile boolean isWorking = false;

    private GetStatisListOutputPort outputPort;
    private GetStatisListGateway gateway;
    private ExecutorService taskExecutor;
    private Executor responseHandler;

    public GetStatisListUseCase(GetStatisListGateway gateway, GetStatisListOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        responseHandler = ExecutorProvider.getInstance().uiExecutor();
    }

    public void getEarlyStatisList(GetStatisListRequest request) {
        // A call made while busy returns silently: no startRequesting and no callback are
        // delivered for it.
        if (isWorking) {
            return;
        }
        isWorking = true;
        responseHandler.execute(() -> outputPort.startRequesting());
        taskExecutor.submit(() -> {
            try {
                // Runs on the network executor. Each outcome is posted back through
                // responseHandler, so the port is never called on this thread.
                GetStatisListResponse response = gateway.getEarlyStatisList(request);
                if (response.success) {
                    responseHandler.execute(() -> outputPort.succeed(response.data));
                } else {
                    responseHandler.execute(() -> outputPort.failed(response.errorMessage));
                }
                isWorking = false;
            } catch (Exception e) {
                responseHandler.execute(() -> outputPort.failed(e.getMessage()));
                isWorking = false;
            }
        });
    }

    public void getLateStatisList(GetStatisListRequest request) {
        if (isWorking) {
            return;
        }
        isWorking = true;
        responseHandler.execute(() -> outputPort.startRequesting());
        taskExecutor.submit(() -> {
            try {
                GetStatisListResponse response = gateway.getLateStatisList(request);
                if (response.success) {
                    responseHandler.execute(() -> outputPort.succeed(response.data));
                } else {
                    responseHandler.execute(() -> outputPort.failed(response.errorMessage));
                }
                isWorking = false;
            } catch (Exception e) {
                responseHandler.execute(() -> outputPort.failed(e.getMessage()));
                isWorking = false;
            }
        });
    }
}
