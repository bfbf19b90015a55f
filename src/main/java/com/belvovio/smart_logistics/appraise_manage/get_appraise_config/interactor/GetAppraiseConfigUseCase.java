/*
 * Fetches appraisal configurations off the UI thread and reports them through
 * GetAppraiseConfigOutputPort. It follows the same pattern as AddAppraiseUseCase. The gateway runs
 * on the network executor, callbacks are posted to the UI executor, and the volatile isWorking
 * flag allows one request in flight per instance.
 */
package com.belvovio.smart_logistics.appraise_manage.get_appraise_config.interactor;

import com.belvovio.smart_logistics.appraise_manage.get_appraise_config.gateway.GetAppraiseConfigGateway;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.melvenex.canteen.executor.ExecutorProvider;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class GetAppraiseConfigUseCase {
    private volatile boolean isWorking = false;

    private GetAppraiseConfigOutputPort outputPort;

    private GetAppraiseConfigGateway gateway;

    private ExecutorService taskExecutor;

    private Executor responseHandler;

    public GetAppraiseConfigUseCase(GetAppraiseConfigGateway gateway, GetAppraiseConfigOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        this.taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        this.responseHandler = ExecutorProvider.getInstance().uiExecutor();
    }

    public void getAppraiseConfig(int configType) {
        // A call made while a fetch is running is ignored, even when it asks for a different
        // configType.
        if (isWorking)
            return;
        isWorking = true;
        responseHandler.execute(() -> outputPort.startRequesting());

        taskExecutor.submit(() -> {
            try {
                GetAppraiseConfigResponse response = gateway.getAppraiseConfig(configType);
                if (response.success)
                    responseHandler.execute(() -> outputPort.succeed(response.data));
                else
                    responseHandler.execute(() -> outputPort.failed(CommonUtil.handleNullErrMsg(response.errorMessage)));
                // The flag is reset on both branches, so the use case accepts a new request once
                // this one finishes.
                isWorking = false;
            } catch (Exception e) {
                responseHandler.execute(() -> outputPort.failed(e.getMessage()));
                isWorking = false;
            }
        });
    }
    
}
