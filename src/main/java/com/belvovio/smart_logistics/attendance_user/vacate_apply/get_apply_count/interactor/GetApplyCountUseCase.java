/*
 * Runs the apply-count request on the network executor and delivers every callback through the UI
 * executor. startRequesting is posted before the task is submitted. The task calls the gateway and
 * posts succeed or failed depending on the response flag, and an exception also ends in failed.
 * isWorking keeps at most one request running; it is reset on the network thread after the outcome
 * is posted.
 */
package com.belvovio.smart_logistics.attendance_user.vacate_apply.get_apply_count.interactor;

import com.belvovio.smart_logistics.attendance_user.vacate_apply.get_apply_count.gateway.GetApplyCountGateway;
import com.melvenex.canteen.executor.ExecutorProvider;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class GetApplyCountUseCase {
    /**
     * Volatile because it is written on the network thread and read by whichever thread calls
     * getApplyCount.
     */
    private volatile boolean isWorking = false;
    private GetApplyCountOutputPort outputPort;
    private GetApplyCountGateway gateway;
    private ExecutorService taskExecutor;
    private Executor responseHandler;

    public GetApplyCountUseCase(GetApplyCountGateway gateway, GetApplyCountOutputPort outputPort){
        this.outputPort = outputPort;
        this.gateway = gateway;
        this.taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        this.responseHandler = ExecutorProvider.getInstance().uiExecutor();
    }

    public void getApplyCount(int applyType, long startDate, long endDate){
        // While a request runs, new calls return at once; their arguments are discarded rather
        // than applied later.
        if(this.isWorking)return;
        this.isWorking = true;
        responseHandler.execute(()->{
            outputPort.startRequesting();
        });
        taskExecutor.submit(()->{
            try{
                // The arguments are captured by the lambda and forwarded unchanged to the gateway
                // on the network thread.
                GetApplyCountResponse response = gateway.getApplyCount(applyType, startDate, endDate);
                if (response.success){
                    responseHandler.execute(()->{
                        outputPort.succeed(response.data);
                    });
                } else {
                    responseHandler.execute(()->{
                        outputPort.failed(response.errorMessage);
                    });
                }
                // Must be reset on both paths, or the guard would block all later requests.
                this.isWorking = false;
            } catch (Exception exception){
                // An exception's message may be null, so failed can be handed a null error.
                responseHandler.execute(()->{
                    outputPort.failed(exception.getMessage());
                });
                this.isWorking = false;
            }
        });
    }
}
