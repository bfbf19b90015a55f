/*
 * Runs one list fetch at a time. It tells the output port that a request is starting on the
 * response executor, calls the gateway on the task executor, then posts succeed or failed back on
 * the response executor. A volatile busy flag makes calls that arrive during a fetch return at
 * once, so they are dropped rather than queued.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_borrow_and_return.interactor;

import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_borrow_and_return.gateway.GetBorrowAndReturnListGateway;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class GetBorrowAndReturnListUseCase {

    private volatile boolean isWorking = false;
    private GetBorrowAndReturnListGateway gateway;
    private GetBorrowAndReturnListOutputPort outputPort;
    private Executor responseHandler;
    private ExecutorService taskExecutor;

    public GetBorrowAndReturnListUseCase(GetBorrowAndReturnListGateway gateway, ExecutorService taskExecutor, Executor responseHandler, GetBorrowAndReturnListOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        this.taskExecutor = taskExecutor;
        this.responseHandler = responseHandler;
    }

    public void getBorrowAndReturnList( String startTime, String endTime, String userName, String areaName,int borrowStatus){
        // A call that arrives while busy is dropped with its filters, so a date picked during a
        // refresh does not start a new fetch.
        if (isWorking) {
            return;
        }
        isWorking = true;
        responseHandler.execute(() -> outputPort.startRequesting());
        taskExecutor.submit(() -> {
            try {
                GetBorrowAndReturnListResponse response = gateway.getBorrowAndReturnList(startTime,endTime,userName,areaName,borrowStatus);
                if (response.success) {
                    responseHandler.execute(() -> outputPort.succeed(response.borrowAndReturnList));
                } else {
                    responseHandler.execute(() -> outputPort.failed(response.errorMessage));
                }
                // The flag is cleared on the worker thread right after the callback is posted, so
                // a new call can start before the UI has shown this result.
                isWorking = false;
            } catch (Exception e) {
                // Any exception from the gateway, such as a network or parse error, is reported
                // through failed with its message, which may be null.
                responseHandler.execute(() -> outputPort.failed(e.getMessage()));
                isWorking = false;
            }
        });
    }

}
