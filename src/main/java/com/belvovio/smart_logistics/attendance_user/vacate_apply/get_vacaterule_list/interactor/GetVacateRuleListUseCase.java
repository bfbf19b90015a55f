/*
 * Runs one rule list fetch at a time. The gateway call runs on the network executor, and
 * startRequesting, succeed and failed are all posted to the UI executor. A volatile flag drops any
 * call made while a fetch is in flight, and it is cleared after the outcome is posted.
 */
package com.belvovio.smart_logistics.attendance_user.vacate_apply.get_vacaterule_list.interactor;

import com.belvovio.smart_logistics.attendance_user.vacate_apply.get_vacaterule_list.gateway.GetVacateRuleListGateway;
import com.melvenex.canteen.executor.ExecutorProvider;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class GetVacateRuleListUseCase {
    private ExecutorService taskExecutor;
    private Executor responseHandler;

    private GetVacateRuleListOutputPort outputPort;
    private GetVacateRuleListGateway gateway;

    private volatile boolean isWorking = false;

    public GetVacateRuleListUseCase(GetVacateRuleListGateway gateway, GetVacateRuleListOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        this.taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        this.responseHandler = ExecutorProvider.getInstance().uiExecutor();
    }

    public void getVacateRuleList() {
        // Repeated calls while busy return without a callback, so the caller sees only the first
        // request's outcome.
        if (isWorking) {
            return;
        }

        this.isWorking = true;

        responseHandler.execute(() -> outputPort.startRequesting());

        taskExecutor.submit(() -> {
            GetVacateRuleListResponse response;
            try {
                response = gateway.getVacateRuleList();
                if (response.success) {
                    // response.data can be null even on success, when the server returned no list.
                    responseHandler.execute(() -> outputPort.succeed(response.data));
                } else {
                    responseHandler.execute(() -> outputPort.failed(response.errorMessage));
                }

                isWorking = false;
            } catch (Exception e) {
                // Exceptions, including a null gateway response, become failed with the exception
                // message, which may be null.
                responseHandler.execute(() -> outputPort.failed(e.getMessage()));
                isWorking = false;
            }
        });
    }
}
