/*
 * Runs an add-appraisal request off the UI thread and reports the outcome through
 * AddAppraiseOutputPort. The gateway call runs on the network executor, and every callback is
 * posted to the UI executor. The volatile isWorking flag lets only one request be in flight per
 * instance.
 */
package com.belvovio.smart_logistics.appraise_manage.add_appraise.interactor;

import com.belvovio.smart_logistics.appraise_manage.add_appraise.gateway.AddAppraiseGateway;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.melvenex.canteen.executor.ExecutorProvider;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class AddAppraiseUseCase {
    /**
     * A call made while this is true returns at once and is dropped, not queued.
     */
    private volatile boolean isWorking = false;

    private AddAppraiseOutputPort outputPort;

    private AddAppraiseGateway gateway;

    private ExecutorService taskExecutor;

    private Executor responseHandler;

    public AddAppraiseUseCase(AddAppraiseGateway gateway, AddAppraiseOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        this.taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        this.responseHandler = ExecutorProvider.getInstance().uiExecutor();
    }

    public void addAppraise(AddAppraiseRequest requestData) {
        if (isWorking)
            return;
        isWorking = true;
        responseHandler.execute(() -> outputPort.startRequesting());

        taskExecutor.submit(() -> {
            try {
                AddAppraiseResponse response = gateway.addAppraise(requestData);
                // A server-side failure is passed through handleNullErrMsg before reaching the
                // output port.
                if (response.success)
                    responseHandler.execute(() -> outputPort.succeed());
                else
                    responseHandler.execute(() -> outputPort.failed(CommonUtil.handleNullErrMsg(response.errorMessage)));
                // The flag is cleared on both the result branch and the exception branch, so a
                // later call can run again.
                isWorking = false;
            } catch (Exception e) {
                responseHandler.execute(() -> outputPort.failed(e.getMessage()));
                isWorking = false;
            }
        });
    }
}
