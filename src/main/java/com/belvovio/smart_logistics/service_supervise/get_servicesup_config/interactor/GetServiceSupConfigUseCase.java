/*
 * Runs one config fetch at a time: the gateway call executes on the network executor and every
 * output-port callback is posted to the UI executor. A call made while a fetch is in flight is
 * dropped, guarded by the isWorking flag, which the background task clears when it ends.
 */
package com.belvovio.smart_logistics.service_supervise.get_servicesup_config.interactor;

import com.belvovio.smart_logistics.service_supervise.get_servicesup_config.gateway.GetServiceSupConfigGateway;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.melvenex.canteen.executor.ExecutorProvider;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class GetServiceSupConfigUseCase {

    /**
     * Volatile so the clear written by the network thread is seen by the next caller on another
     * thread.
     */
    private volatile boolean isWorking = false;

    private GetServiceSupConfigOutputPort outputPort;
    private GetServiceSupConfigGateway gateway;

    private ExecutorService taskExecutor;

    private Executor responseHandler;

    public GetServiceSupConfigUseCase(GetServiceSupConfigGateway gateway,
                                 GetServiceSupConfigOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;

        taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        responseHandler = ExecutorProvider.getInstance().uiExecutor();
    }

    public void getServiceSupConfig(int configType) {
        // Returns without queuing anything, so a second call during a fetch produces no callbacks
        // at all.
        if (isWorking) {
            return;
        }
        isWorking = true;

        // Posted before the background task is submitted, so the port hears of the request first.
        responseHandler.execute(()-> {
            outputPort.startRequesting();
        });

        taskExecutor.submit(() -> {
            try {
                GetServiceSupConfigResponse response = gateway.getServiceSupConfig(configType);
                if (response.success) {
                    responseHandler.execute(()-> {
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
