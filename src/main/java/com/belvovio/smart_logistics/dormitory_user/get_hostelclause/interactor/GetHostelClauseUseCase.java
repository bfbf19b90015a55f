/*
 * Fetches a hostel clause on taskExecutor and delivers the outcome through responseHandler to the
 * output port. getHostelClause posts startRequesting, submits the gateway call, then posts succeed
 * with the clause or failed with a message. Exceptions thrown inside the task are also reported as
 * failed. The volatile isWorking flag makes calls made while a fetch is running return with no
 * callback.
 */
package com.belvovio.smart_logistics.dormitory_user.get_hostelclause.interactor;

import com.belvovio.smart_logistics.dormitory_user.get_hostelclause.gateway.GetHostelClauseGateway;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class GetHostelClauseUseCase {

    private volatile boolean isWorking = false;
    private GetHostelClauseOutputPort outputPort;
    private GetHostelClauseGateway gateway;

    private ExecutorService taskExecutor;
    private Executor responseHandler;

    public GetHostelClauseUseCase(GetHostelClauseGateway gateway,
                              ExecutorService taskExecutor,
                              Executor responseHandler,
                              GetHostelClauseOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        this.taskExecutor = taskExecutor;
        this.responseHandler = responseHandler;
    }

    public void getHostelClause(int causeType) {
        // Dropped calls get no callback, so their causeType is never fetched.
        if (isWorking) {
            return;
        }
        isWorking = true;
        responseHandler.execute(() -> {
            outputPort.startRequesting();
        });
        taskExecutor.submit(()-> {
            try {
                GetHostelClauseResponse response = gateway.getHostelClause(causeType);
                if (response.success) {
                    responseHandler.execute(() -> {
                        outputPort.succeed(response.data);
                    });
                } else {
                    responseHandler.execute(() -> {
                        outputPort.failed(response.errorMessage);
                    });
                }
                // Reset after posting the result, so the next call can run even if the previous
                // result has not yet been delivered.
                isWorking = false;
            } catch (Exception e) {
                responseHandler.execute(() -> {
                    outputPort.failed(e.getMessage());
                });
                isWorking = false;
            }
        });
    }
}
