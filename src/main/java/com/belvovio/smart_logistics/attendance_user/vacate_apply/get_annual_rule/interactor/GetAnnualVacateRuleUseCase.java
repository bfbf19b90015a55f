/*
 * Runs the annual-rule fetch off the UI thread and reports its progress back on it. Each accepted
 * call posts startRequesting to the UI executor and submits the gateway call to the network
 * executor. The outcome, or any thrown exception, is then posted back as succeed or failed. The
 * isWorking flag drops calls made while a request is still in flight.
 */
package com.belvovio.smart_logistics.attendance_user.vacate_apply.get_annual_rule.interactor;

import com.belvovio.smart_logistics.attendance_user.vacate_apply.get_annual_rule.gateway.GetAnnualVacateRuleGateway;
import com.melvenex.canteen.executor.ExecutorProvider;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class GetAnnualVacateRuleUseCase {
    /**
     * Volatile so that the reset written on the network thread is seen by the thread that next
     * calls getAnnualVacateRule.
     */
    private volatile boolean isWorking = false;
    private GetAnnualVacateRuleOutputPort outputPort;
    private GetAnnualVacateRuleGateway gateway;
    private ExecutorService taskExecutor;
    private Executor responseHandler;

    public GetAnnualVacateRuleUseCase(GetAnnualVacateRuleGateway gateway, GetAnnualVacateRuleOutputPort outputPort){
        this.outputPort = outputPort;
        this.gateway = gateway;
        this.taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        this.responseHandler = ExecutorProvider.getInstance().uiExecutor();
    }

    public void getAnnualVacateRule(){
        // A call made while one is in flight is ignored rather than queued, and it produces no
        // callbacks at all.
        if(this.isWorking)return;
        this.isWorking = true;
        responseHandler.execute(()->{
            outputPort.startRequesting();
        });
        taskExecutor.submit(()->{
            try{
                GetAnnualVacateRuleResponse response = gateway.getAnnualVacateRule();
                if (response.success){
                    responseHandler.execute(()->{
                        outputPort.succeed(response.data);
                    });
                } else {
                    responseHandler.execute(() -> {
                        outputPort.failed(response.errorMessage);
                    });
                }
                // Cleared after the result is posted; without this, every later call would stop at
                // the guard and do nothing.
                this.isWorking = false;
            } catch (Exception exception){
                // Covers exceptions from the gateway, including a null response. getMessage may
                // return null, so failed can receive a null error.
                responseHandler.execute(()->{
                    outputPort.failed(exception.getMessage());
                });
                this.isWorking = false;
            }
        });
    }
}
