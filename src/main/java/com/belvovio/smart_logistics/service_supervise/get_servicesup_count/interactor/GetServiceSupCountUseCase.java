/*
 * Runs one count fetch at a time by the same pattern as the config use case: the gateway runs on
 * the network executor, callbacks go to the UI executor, and the isWorking flag drops calls made
 * while a fetch is pending.
 */
package com.belvovio.smart_logistics.service_supervise.get_servicesup_count.interactor;

import com.belvovio.smart_logistics.service_supervise.get_servicesup_count.gateway.GetServiceSupCountGateway;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.melvenex.canteen.executor.ExecutorProvider;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class GetServiceSupCountUseCase {

    /**
     * Volatile so the reset from the network thread is visible to later callers.
     */
    private volatile boolean isWorking = false;

    private GetServiceSupCountOutputPort outputPort;
    private GetServiceSupCountGateway gateway;

    private ExecutorService taskExecutor;

    private Executor responseHandler;

    public GetServiceSupCountUseCase(GetServiceSupCountGateway gateway,
                                 GetServiceSupCountOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;

        taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        responseHandler = ExecutorProvider.getInstance().uiExecutor();
    }

    public void getServiceSupCount(int businessType, String businessId) {
        // A call during a pending fetch is ignored even if its business id differs, so those
        // counts are never loaded.
        if (isWorking) {
            return;
        }
        isWorking = true;

        responseHandler.execute(()-> {
            outputPort.startRequesting();
        });

        taskExecutor.submit(() -> {
            try {
                GetServiceSupCountResponse response = gateway.getServiceSupCount(businessType, businessId);
                if (response.success) {
                    responseHandler.execute(()-> {
                        // response.data may be null if the server reported success without a body.
                        outputPort.succeed(response.data);
                    });
                } else {
                    responseHandler.execute(()-> {
                        outputPort.failed(CommonUtil.handleNullErrMsg(response.errorMessage));
                    });
                }
                isWorking = false;
            } catch (Exception exception) {
                responseHandler.execute(()-> {
                    outputPort.failed(exception.getMessage());
                });
                isWorking = false;
            }
        });
    }

}
