/*
 * Marks all messages read one request at a time. readAll sets a busy flag, reports the start, runs
 * the blocking gateway call on the network executor, and sends succeed or failed back through the
 * UI executor. The flag is cleared once the background task finishes.
 */
package com.belvovio.smart_logistics.message.usecase;

import com.belvovio.smart_logistics.message.gateway.ReadallGateway;
import com.belvovio.smart_logistics.message.interactor.ReadallOutputPort;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.melvenex.canteen.executor.ExecutorProvider;
import com.melvenex.canteen.http.zys.ZysHttpResponse;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

/**
 * Marks every message read on the network executor and reports back on the UI executor. A call
 * made while one is running is dropped.
 */
public class ReadallUsecase {
    private ReadallGateway gateway;
    private ReadallOutputPort outputPort;
    private ExecutorService taskExecutor;
    private Executor responseHandler;
    /**
     * volatile so the worker thread's reset is seen by the thread that calls readAll.
     */
    private volatile boolean isWorking = false;

    public ReadallUsecase(ReadallGateway gateway, ReadallOutputPort outputPort) {
        this.gateway = gateway;
        this.outputPort = outputPort;
        this.taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        this.responseHandler = ExecutorProvider.getInstance().uiExecutor();
    }

    public void readAll() {
        // A repeat call made while one is running returns with no callbacks.
        if (isWorking) {
            return;
        }
        isWorking = true;
        responseHandler.execute(() -> outputPort.startRequesting());
        taskExecutor.submit(() -> {
            try {
                ZysHttpResponse<String> response = gateway.readAll();
                if (response.success) {
                    // Success carries no data, because the reply's content is not inspected.
                    responseHandler.execute(() -> outputPort.succeed());
                } else {
                    responseHandler.execute(() -> outputPort.failed(CommonUtil.handleNullErrMsg(response.errorMessage)));
                }
            } catch (Exception e) {
                // An exception from the gateway becomes failed with its message, which may be
                // null.
                responseHandler.execute(() -> outputPort.failed(e.getMessage()));
            }
            // Cleared after both outcomes so the next readAll is accepted.
            isWorking = false;
        });
    }
}
