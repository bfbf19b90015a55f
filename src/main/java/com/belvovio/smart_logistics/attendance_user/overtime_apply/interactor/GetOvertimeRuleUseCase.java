/*
 * Runs the overtime rule fetch on the network executor and reports to the output port on the UI
 * executor. getOvertimeRule marks the use case busy and posts startRequesting. It then calls the
 * gateway in the background and posts either succeed with the rule or failed with a message. The
 * busy flag is cleared on the success, failure and exception paths.
 */
package com.belvovio.smart_logistics.attendance_user.overtime_apply.interactor;

import com.belvovio.smart_logistics.attendance_user.overtime_apply.gateway.GetOvertimeRuleGateway;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.melvenex.canteen.executor.ExecutorProvider;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class GetOvertimeRuleUseCase {
    private GetOvertimeRuleOutputPort outputPort;
    private GetOvertimeRuleGateway gateway;
    /**
     * 用于保证业务逻辑异步执行
     */
    private ExecutorService taskExecutor;
    /**
     * 用于保证回调操作在主线程执行
     */
    private Executor responseHandler;

    /**
     * 标志请求是否进行中
     */
    private volatile boolean isWorking = false;

    public GetOvertimeRuleUseCase(GetOvertimeRuleGateway gateway, GetOvertimeRuleOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        this.taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        this.responseHandler = ExecutorProvider.getInstance().uiExecutor();
    }

    public void getOvertimeRule() {
        // While a request is running, further calls return at once and start no second request.
        if (isWorking) {
            return;
        }
        isWorking = true;

        // Posted before the task is submitted. Result callbacks are posted only after the gateway
        // returns.
        responseHandler.execute(() -> outputPort.startRequesting());

        taskExecutor.submit(() -> {
            try{
                GetOvertimeRuleResponse response = gateway.getOvertimeRule();
                // A success that carries no body still goes to succeed, with null.
                if (response.success){
                    responseHandler.execute(() -> outputPort.succeed(response.data));
                } else {
                    responseHandler.execute(() -> outputPort.failed(CommonUtil.handleNullErrMsg(response.errorMessage)));
                }
                isWorking = false;
            }catch (Exception exception) {
                responseHandler.execute(() -> outputPort.failed(exception.getMessage()));
                isWorking = false;
            }

        });
    }
}
