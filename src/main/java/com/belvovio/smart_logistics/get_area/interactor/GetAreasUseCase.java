/*
 * Loads the full area list on a worker executor and reports start, success or failure to an output
 * port through a second executor. Both executors are injected, so the caller decides where the
 * gateway runs and where callbacks run. While a request is in flight, further getAreas calls
 * return at once without doing anything. Gateway exceptions are turned into failed calls.
 */
package com.belvovio.smart_logistics.get_area.interactor;

import com.belvovio.smart_logistics.get_area.gateway.GetAreasGateway;
import com.belvovio.smart_logistics.util.CommonUtil;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class GetAreasUseCase {

    private GetAreasGateway gateway;
    private ExecutorService taskExecutor;
    private Executor responseHandler;
    private GetAreasOutputPort outputPort;
    private volatile boolean isWorking = false;

    /**
     * Unlike GetAreaUseCase, nothing here is taken from a global provider, so tests can pass
     * executors that run tasks directly.
     */
    public GetAreasUseCase(GetAreasGateway gateway, ExecutorService executorService, Executor executor, GetAreasOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        taskExecutor = executorService;
        responseHandler = executor;
    }

    public void getAreas() {
        if (isWorking) {
            return;
        }
        isWorking = true;
        responseHandler.execute(() -> outputPort.startRequesting());
        // The gateway call blocks, so it runs on taskExecutor while every port callback goes
        // through responseHandler.
        taskExecutor.submit(() -> {
            try {
                GetAreasResponse response = gateway.getAreas();
                if (response.success) {
                    responseHandler.execute(() -> outputPort.succeed(response.areaList));
                } else {
                    // A null gateway message is normalised by CommonUtil.handleNullErrMsg before
                    // reaching the port.
                    responseHandler.execute(() -> outputPort.failed(CommonUtil.handleNullErrMsg(response.errorMessage)));
                }
                isWorking = false;
            } catch (Exception e) {
                responseHandler.execute(() -> outputPort.failed(e.getMessage()));
                // Reset in both branches so that a failed or throwing request does not block later
                // calls.
                isWorking = false;
            }
        });
    }
}
