/*
 * Runs two stock-check save operations, saving check results and creating a surplus record, on a
 * background executor and reports progress to an output port on a UI executor. Each call sets the
 * shared isWorking flag, posts startRequesting, then calls the gateway on the task executor.
 * Success or failure is posted back, and the flag is cleared on both the normal and the exception
 * path.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_checkstock.save_check_result.interactor;

import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_checkstock.save_check_result.gateway.SaveCheckResultGateway;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class SaveCheckResultUseCase {
    private SaveCheckResultOutputPort outputPort;
    private SaveCheckResultGateway gateway;
    private ExecutorService taskExecutor;
    private Executor responseHandler;
    /**
     * Shared by both operations, so a request of either kind made while another is running returns
     * with no callback at all; volatile because it is cleared on the task thread and read on the
     * caller's thread.
     */
    private volatile boolean isWorking = false;

    public SaveCheckResultUseCase(SaveCheckResultGateway gateway,
                                  ExecutorService taskExecutor,
                                  Executor uiExecutor,
                                  SaveCheckResultOutputPort outputPort) {

        this.outputPort = outputPort;
        this.gateway = gateway;
        this.taskExecutor = taskExecutor;
        this.responseHandler = uiExecutor;
    }

    public void saveResult(SaveCheckResultRequest request) {
        if (isWorking) {
            return;
        }
        isWorking = true;
        //开始请求
        responseHandler.execute(() -> outputPort.startRequesting());

        // Only the gateway call runs on taskExecutor; each outcome is re-posted through
        // responseHandler, so output port methods always run on the UI executor.
        taskExecutor.submit(() -> {
            try {
                SaveCheckResultResponse response = gateway.saveResult(request);
                if (response.success) {
                    responseHandler.execute(() -> outputPort.succeed());
                } else {
                    responseHandler.execute(() -> outputPort.failed(response.errorMessage));
                }
                isWorking = false;
            } catch (Exception e) {
                responseHandler.execute(() -> outputPort.failed(e.getMessage()));
                // Cleared here too; otherwise one thrown gateway call would leave isWorking true
                // and every later request would be dropped.
                isWorking = false;
            }
        });
    }

    /**
     * 生成盘盈记录
     */
    public void createSurplus(CreateSurplusRequest request) {
        if (isWorking) {
            return;
        }
        isWorking = true;
        //开始请求
        responseHandler.execute(() -> outputPort.startRequesting());

        taskExecutor.submit(() -> {
            try {
                // Same guard and flow as saveResult; the surplus call reuses
                // SaveCheckResultResponse, so it ends in the same succeed or failed callbacks.
                SaveCheckResultResponse response = gateway.createSurplus(request);
                if (response.success) {
                    responseHandler.execute(() -> outputPort.succeed());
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
