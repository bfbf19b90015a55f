/*
 * Binds or unbinds an inspection station through the gateway on the network executor, and posts
 * every output-port callback to the UI executor. Both operations share one busy flag, so an unbind
 * call is ignored while a bind is in flight, and the reverse. Each gateway method returns error
 * text rather than a response object. Empty or null text means success and is reported as
 * succeed(1) or succeed(2); any other text goes to failed.
 */
package com.belvovio.smart_logistics.inspection.worker.interactor;

import android.text.TextUtils;

import com.belvovio.smart_logistics.inspection.worker.gateway.DealInspectionStationBindGateway;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.melvenex.canteen.executor.ExecutorProvider;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class DealInspectionStationBindUseCase {
    /**
     * Shared by bindStation and unbindStation; volatile so that the network thread's reset is seen
     * by the caller's next check.
     */
    private volatile boolean isWorking = false;
    private DealInspectionStationBindOutputPort outputPort;
    private DealInspectionStationBindGateway gateway;
    private ExecutorService taskExecutor;
    private Executor responseHandler;

    public DealInspectionStationBindUseCase(DealInspectionStationBindGateway gateway,
                                            DealInspectionStationBindOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        this.taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        this.responseHandler = ExecutorProvider.getInstance().uiExecutor();
    }

    public void bindStation(int destinId, String destinRqCode) {
        if (isWorking) {
            return;
        }
        isWorking = true;
        responseHandler.execute(() -> {
            outputPort.startBindRequesting();
        });
        taskExecutor.submit(() -> {
            try {
                String errMsg = gateway.bindInspectionStation(destinId,destinRqCode);
                // TextUtils.isEmpty counts both null and "" as success, while " " (a single space)
                // counts as an error and is passed to failed.
                if (TextUtils.isEmpty(errMsg)) {
                    // 1 = bound
                    responseHandler.execute(() -> {
                        outputPort.succeed(1);
                    });
                } else {
                    responseHandler.execute(() -> {
                        outputPort.failed(CommonUtil.handleNullErrMsg(errMsg));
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

    public void unbindStation(int destinId) {
        if (isWorking) {
            return;
        }
        isWorking = true;
        responseHandler.execute(() -> {
            // Unbinding has its own start callback, so the port can tell the two operations apart
            // before the result arrives.
            outputPort.startUnbindRequesting();
        });
        taskExecutor.submit(() -> {
            try {
                // Unlike binding, only the id is sent; no destinRqCode is needed.
                String errMsg = gateway.unbindInspectionStation(destinId);
                if (TextUtils.isEmpty(errMsg)) {
                    // 2 = unbound
                    responseHandler.execute(() -> {
                        outputPort.succeed(2);
                    });
                } else {
                    responseHandler.execute(() -> {
                        outputPort.failed(CommonUtil.handleNullErrMsg(errMsg));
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
