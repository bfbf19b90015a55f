/*
 * Runs a work order list query off the calling thread. It posts startRequesting to the response
 * executor, calls the gateway on the task executor, and then posts succeed or failed with the
 * outcome. A gateway exception is reported through failed with the exception's message. Only one
 * query runs at a time; a call made while one is running returns at once with no callback.
 */
package com.belvovio.smart_logistics.repairsolve_manage.repairsolve_workorder.interactor;

import com.belvovio.smart_logistics.repairsolve_manage.repairsolve_workorder.gateway.GetRepairSolveWorkOrderGateway;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class GetRepairSolveWorkOrderUseCase {

    private GetRepairSolveWorkOrderGateway gateway;
    private GetRepairSolveWorkOrderOutputPort outputPort;
    private ExecutorService taskExecutor;
    private Executor responseHandler;

    /**
     * Written on the task thread and read on the calling thread, hence volatile.
     */
    private volatile boolean isWorking = false;

    public GetRepairSolveWorkOrderUseCase(GetRepairSolveWorkOrderGateway gateway,
                                          ExecutorService taskExecutor,
                                          Executor responseHandler,
                                          GetRepairSolveWorkOrderOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        this.taskExecutor = taskExecutor;
        this.responseHandler = responseHandler;
    }

    public void getRepairWorkOrderList(GetRepairSolveWorkOrderRequest request){
        if(isWorking) return;
        isWorking = true;
        responseHandler.execute(() -> outputPort.startRequesting());
        taskExecutor.submit(()->{
            try{
                GetRepairSolveWorkOrderResponse res = gateway.getRepairWorkOrderList(request);
                if(res.success){
                    responseHandler.execute(() -> outputPort.succeed(res.data));
                }else{
                    responseHandler.execute(() -> outputPort.failed(res.errorMessage));
                }
                // Cleared after the outcome is posted, not after it is delivered, so a new call
                // can start before the output port has seen the previous result.
                isWorking = false;
            }catch (Exception e){
                responseHandler.execute(() -> outputPort.failed(e.getMessage()));
                isWorking = false;
            }
        });
    }
}
