/*
 * Runs the three stock-check gateway calls off the caller's thread and reports progress through
 * the output port. Each public method follows one pattern: it returns at once if a call is in
 * flight, sets the shared isWorking flag, posts start to responseHandler, then runs the gateway on
 * taskExecutor and posts succeed or failed back through responseHandler. All three methods share
 * the single flag, so only one of them runs at a time, and a rejected call produces no callback at
 * all.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_checkstock.submit;

import com.melvenex.canteen.http.zys.ZysHttpResponse;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class AddNewStockUseCase {
    /**
     * Cleared on the worker thread and read on the caller's thread, hence volatile; it is reset on
     * both the normal and exception paths, so one failed request does not block later ones.
     */
    private volatile boolean isWorking = false;

    private AddNewStockOutputPort outputPort;

    private AddNewStockGateway gateway;

    private ExecutorService taskExecutor;

    private Executor responseHandler;

    public AddNewStockUseCase(AddNewStockGateway gateway, ExecutorService taskExecutor, Executor responseHandler, AddNewStockOutputPort callBack) {
        this.outputPort = callBack;
        this.gateway = gateway;
        this.taskExecutor = taskExecutor;
        this.responseHandler = responseHandler;
    }

    /**
     * Creates a new stock check through gateway.addNewStock, passing the request unchanged to the
     * worker thread.
     */
    public void getStockList(AddNewStockRequest request) {
        if (isWorking) {
            return;
        }
        isWorking = true;
        responseHandler.execute(() -> outputPort.start());
        this.taskExecutor.submit(() -> {
            try {
                ZysHttpResponse response = gateway.addNewStock(request);
                if (response.success) {
                    responseHandler.execute(() -> outputPort.succeed());
                } else {
                    responseHandler.execute(() -> outputPort.failed(response.errorMessage));
                }
                // Cleared after the result is posted, so a new call may start before the output
                // port has seen this result.
                isWorking = false;
            } catch (Exception e) {
                responseHandler.execute(() -> outputPort.failed(e.getMessage()));
                isWorking = false;
            }
        });
    }
    public void finishStock(String recordId, String checkStatus) {
        if (isWorking) {
            return;
        }
        isWorking = true;
        responseHandler.execute(() -> outputPort.start());
        this.taskExecutor.submit(() -> {
            try {
                ZysHttpResponse response = gateway.finishStock(recordId, checkStatus);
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
    public void changeStockPartUserStock(String recordId, String checkUserIds, String checkUserNames) {
        if (isWorking) {
            return;
        }
        isWorking = true;
        responseHandler.execute(() -> outputPort.start());
        this.taskExecutor.submit(() -> {
            try {
                ZysHttpResponse response = gateway.changeStockPartUserStock(recordId, checkUserIds, checkUserNames);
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
