/*
 * Runs one area detail lookup off the UI thread and reports its progress to an output port on the
 * UI executor. getArea ignores a call while an earlier one is still running, posts
 * startRequesting, then runs the gateway on the network executor. The result becomes succeed with
 * the AreaDto or failed with a message, and any exception from the gateway also ends in failed.
 * Both executors come from the shared ExecutorProvider singleton.
 */
package com.belvovio.smart_logistics.get_area.interactor;

import com.belvovio.smart_logistics.get_area.gateway.GetAreaGateway;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.melvenex.canteen.executor.ExecutorProvider;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class GetAreaUseCase {

    private GetAreaGateway gateway;
    private ExecutorService taskExecutor;
    private Executor responseHandler;
    private GetAreaOutputPort outputPort;
    /**
     * Volatile so the worker thread's reset is seen by the thread calling getArea; while it is
     * true, new calls are dropped, not queued.
     */
    private volatile boolean isWorking = false;

    public GetAreaUseCase(GetAreaGateway gateway, GetAreaOutputPort getAreaOutputPort) {
        this.outputPort = getAreaOutputPort;
        this.gateway = gateway;
        taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        responseHandler = ExecutorProvider.getInstance().uiExecutor();
    }

    public void getArea(int id) {
        if (isWorking) {
            return;
        }
        isWorking = true;
        // Posted before the network task is submitted, so the port is told a request started
        // before any result is sent.
        responseHandler.execute(() -> outputPort.startRequesting());
        taskExecutor.submit(() -> {
            try {
                GetAreaResponse response = gateway.getArea(id);
                if (response.success) {
                    responseHandler.execute(() -> outputPort.succeed(response.area));
                } else {
                    // A missing error message is passed through CommonUtil.handleNullErrMsg before
                    // it reaches the port.
                    responseHandler.execute(() -> outputPort.failed(CommonUtil.handleNullErrMsg(response.errorMessage)));
                }
                // Cleared once the callback is queued, not after it runs, so a new request can
                // begin before the port has handled this result.
                isWorking = false;
            } catch (Exception e) {
                // Any exception thrown while calling the gateway is reported through failed with
                // the exception's own message.
                responseHandler.execute(() -> outputPort.failed(e.getMessage()));
                isWorking = false;
            }
        });
    }
}
