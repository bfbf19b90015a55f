/*
 * Runs the count fetch on a network executor and reports back through the output port on the UI
 * executor. A volatile busy flag makes repeated calls return at once while a fetch is in flight.
 * Only the call that found the flag clear does any work.
 */
package com.belvovio.smart_logistics.express_service.get_myuntake_num.interactor;

import com.belvovio.smart_logistics.express_service.get_myuntake_num.gateway.GetMyUnTakeNumGateway;
import com.melvenex.canteen.executor.ExecutorProvider;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class GetMyUnTakeNumUseCase {

    private ExecutorService taskExecutor;
    private Executor responseHandler;
    private GetMyUnTakeNumGateway gateway;
    private GetMyUnTakeNumOutputPort outputPort;

    private volatile boolean isWorking = false;


    public GetMyUnTakeNumUseCase(GetMyUnTakeNumGateway gateway, GetMyUnTakeNumOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;

        taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        responseHandler = ExecutorProvider.getInstance().uiExecutor();
    }

    public void getMyUnTakeNum() {
        // Calls made while a fetch is pending are dropped, not queued; the flag clears once the
        // outcome has been posted.
        if (isWorking) {return;}
        isWorking = true;
        this.responseHandler.execute(() -> {
            this.outputPort.startRequesting();
        });

        this.taskExecutor.submit(() -> {
            try {
                GetMyUnTakeNumResponse response = this.gateway.getMyUnTakeNum();
                if (response.success) {
                    responseHandler.execute(() -> {
                        outputPort.succeed(response.data);
                    });
                } else {
                    responseHandler.execute(() -> {
                        outputPort.failed(response.errorMessage);
                    });
                }
                // Cleared on the worker thread right after posting, so a new call can start even
                // before the UI callback has run.
                isWorking = false;
            } catch (Exception exception) {
                // Any exception thrown by the gateway becomes failed() with
                // exception.getMessage(), which can be null.
                responseHandler.execute(() -> {
                    outputPort.failed(exception.getMessage());
                });
                isWorking = false;
            }

        });
    }

    private volatile boolean isWorking1 = false;

}
