/*
 * Runs one return request at a time. Each public method ignores the call while isWorking is set,
 * sends startRequesting through the UI executor, then runs the gateway call on the task executor
 * and posts succeed or failed back through the UI executor. Both methods share isWorking, so a
 * call from either is ignored after another has set the flag and before that one finishes. The
 * worker clears the flag once the result is posted, whether the gateway reported a failure or
 * threw.
 */
package com.belvovio.smart_logistics.asset_manage.asset_borrow_return.interactor;

import com.belvovio.smart_logistics.asset_manage.asset_borrow_return.gateway.ReturnMyAssetBorrowGateway;
import com.belvovio.smart_logistics.util.CommonUtil;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class ReturnMyAssetBorrowUseCase {
    private ReturnMyAssetBorrowGateway gateway;
    private ExecutorService taskExecutor;
    private Executor responseHandler;

    private ReturnMyAssetBorrowOutputPort outputPort;
    /**
     * Set before work is submitted and cleared by the worker when it ends; volatile so the clear
     * made on the worker thread is seen by the calling thread.
     */
    private volatile boolean isWorking = false;

    public ReturnMyAssetBorrowUseCase(ReturnMyAssetBorrowGateway returnMyAssetBorrowGateway, ExecutorService executorService, Executor uiExecutor, ReturnMyAssetBorrowOutputPort returnMyAssetBorrowOutputPort) {
        outputPort = returnMyAssetBorrowOutputPort;
        gateway = returnMyAssetBorrowGateway;
        taskExecutor = executorService;
        responseHandler = uiExecutor;
    }

    public void returnMyAssetBorrow(final ReturnMyAssetBorrowRequest returnMyAssetBorrowRequest) {
        // A call that arrives while another request is in flight returns silently, with no
        // callback to the output port.
        if (isWorking) {
            return;
        }
        isWorking = true;
        // startRequesting goes through the UI executor, like every later callback.
        responseHandler.execute(() -> outputPort.startRequesting());
        taskExecutor.submit(() -> {
            try {
                ReturnMyAssetBorrowResponse response = gateway.returnMyAssetBorrow(returnMyAssetBorrowRequest);
                if (response.success) {
                    responseHandler.execute(() -> outputPort.succeed());
                } else {
                    // Server failures pass their message through CommonUtil.handleNullErrMsg,
                    // while the exception branch below passes getMessage() directly.
                    responseHandler.execute(() -> outputPort.failed(CommonUtil.handleNullErrMsg(response.errorMessage)));
                }
                // Cleared only after the result callback is queued, so a new call can start while
                // that callback is still pending on the UI executor.
                isWorking = false;
            } catch (Exception exception) {
                // Any exception from the gateway, such as a failed post or parse, is reported as a
                // failure and also releases the flag; without this, every later call would be
                // ignored.
                responseHandler.execute(() -> outputPort.failed(exception.getMessage()));
                isWorking = false;
            }
        });
    }

    /**
     * Same flow as returnMyAssetBorrow, but it calls the gateway's single-asset endpoint, which
     * also uses the request's assetId.
     */
    public void returnAssetBorrow(final ReturnMyAssetBorrowRequest returnMyAssetBorrowRequest) {
        if (isWorking) {
            return;
        }
        isWorking = true;
        responseHandler.execute(() -> outputPort.startRequesting());
        taskExecutor.submit(() -> {
            try {
                ReturnMyAssetBorrowResponse response = gateway.returnAssetBorrow(returnMyAssetBorrowRequest);
                if (response.success) {
                    responseHandler.execute(() -> outputPort.succeed());
                } else {
                    responseHandler.execute(() -> outputPort.failed(CommonUtil.handleNullErrMsg(response.errorMessage)));
                }
                isWorking = false;
            } catch (Exception exception) {
                responseHandler.execute(() -> outputPort.failed(exception.getMessage()));
                isWorking = false;
            }
        });
    }
}
