/*
 * Runs a record deletion off the calling thread and reports back through DeleteStockOutputPort.
 * deleteStock raises a busy flag, posts start through responseHandler, then calls the gateway on
 * taskExecutor. The reply's success field picks succeed or failed, and a thrown exception becomes
 * failed with its message. Output callbacks run via responseHandler, while the gateway call runs
 * on taskExecutor.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_checkstock.delete;

import com.melvenex.canteen.http.zys.ZysHttpResponse;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class DeleteStockUseCase {

    private DeleteStockOutputPort outputPort;
    private DeleteStockGateway gateway;
    private ExecutorService taskExecutor;
    private Executor responseHandler;

    /**
     * Shared between the caller's thread and the worker; it is volatile so the worker's reset is
     * seen by the next deleteStock call.
     */
    private volatile boolean isWorking = false;

    public DeleteStockUseCase(DeleteStockGateway gateway,
                                   ExecutorService taskExecutor,
                                   Executor responseHandler,
                                   DeleteStockOutputPort outputPort){
        this.outputPort = outputPort;
        this.gateway = gateway;
        this.taskExecutor = taskExecutor;
        this.responseHandler = responseHandler;
    }

    public void deleteStock(String id){
        // A call made while a deletion is in flight is dropped with no callback at all.
        if (isWorking){
            return;
        } else {
            isWorking = true;

            responseHandler.execute(()->{
                outputPort.start();
            });

            taskExecutor.submit(()->{
                try {
                    ZysHttpResponse response = gateway.deleteStock(id);

                    if (response.success){
                        responseHandler.execute(()->{
                            outputPort.succeed();
                        });
                    } else {
                        responseHandler.execute(()->{
                            outputPort.failed(response.errorMessage);
                        });
                    }

                    // Cleared once the outcome is handed to responseHandler, not after it runs, so
                    // a new deletion may start before succeed or failed executes.
                    isWorking = false;
                } catch (Exception e){
                    responseHandler.execute(()->{
                        outputPort.failed(e.getMessage());
                    });

                    isWorking = false;
                }

            });

        }
    }
}
