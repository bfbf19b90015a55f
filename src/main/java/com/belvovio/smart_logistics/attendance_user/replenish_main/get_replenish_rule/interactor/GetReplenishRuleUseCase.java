/*
 * Loads one replenish rule at a time. It posts startRequesting to the UI executor, runs the
 * gateway on the network executor, and posts succeed or failed back to the UI executor. The
 * volatile isWorking flag, set here and cleared on the network thread, drops overlapping calls.
 */
package com.belvovio.smart_logistics.attendance_user.replenish_main.get_replenish_rule.interactor;

import com.belvovio.smart_logistics.attendance_user.replenish_main.get_replenish_rule.gateway.GetReplenishRuleGateway;
import com.melvenex.canteen.executor.ExecutorProvider;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class GetReplenishRuleUseCase {

    private GetReplenishRuleGateway gateway;

    private GetReplenishRuleOutputPort outputPort;

    private ExecutorService taskExecutor;

    private Executor responseHandler;

    private volatile boolean isWorking = false;

    public GetReplenishRuleUseCase(GetReplenishRuleGateway getReplenishRuleGateway, GetReplenishRuleOutputPort getReplenishRuleOutputPort) {
        this.gateway = getReplenishRuleGateway;
        this.outputPort = getReplenishRuleOutputPort;
        this.taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        this.responseHandler = ExecutorProvider.getInstance().uiExecutor();
    }

    public void getReplenishRule(String userId) {
        // A second call made while busy returns at once and its userId is ignored.
        if (isWorking) {
            return;
        }
        isWorking = true;
        responseHandler.execute(() -> outputPort.startRequesting());
        taskExecutor.submit(() -> {
            try {
                GetReplenishRuleResponse response = gateway.getReplenishRule(userId);
                if (response.success) {
                    responseHandler.execute(() -> outputPort.succeed(response.data));
                } else {
                    // The error message is passed as is, so failed may receive null here.
                    responseHandler.execute(() -> outputPort.failed(response.errorMessage));
                }
                // Reset after posting in both the normal and exception paths, so the next call is
                // accepted.
                isWorking = false;
            } catch (Exception e) {
                responseHandler.execute(() -> outputPort.failed(e.getMessage()));
                isWorking = false;
            }
        });
    }

}
