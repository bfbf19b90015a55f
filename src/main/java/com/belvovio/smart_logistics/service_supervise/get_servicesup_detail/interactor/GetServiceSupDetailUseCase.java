/*
 * Loads one supervise record by id and reports the outcome through the output port. Each accepted
 * call posts startRequesting to the ui executor and then runs the gateway on the network executor.
 * The gateway's result picks succeed or failed, which is also posted to the ui executor. A
 * volatile isWorking flag, shared by the caller and the worker, drops any call made while a
 * request is in flight, and that call gets no callback.
 */
package com.belvovio.smart_logistics.service_supervise.get_servicesup_detail.interactor;

import com.belvovio.smart_logistics.service_supervise.get_servicesup_detail.gateway.GetServiceSupDetailGateway;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.melvenex.canteen.executor.ExecutorProvider;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class GetServiceSupDetailUseCase {

    /**
     * Cleared on the worker thread once the outcome is posted, so a new call can be accepted
     * before that outcome's callback has run on the ui executor.
     */
    private volatile boolean isWorking = false;

    private GetServiceSupDetailOutputPort outputPort;

    private GetServiceSupDetailGateway gateway;

    private ExecutorService taskExecutor;

    private Executor responseHandler;

    public GetServiceSupDetailUseCase(GetServiceSupDetailGateway gateway, GetServiceSupDetailOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        responseHandler = ExecutorProvider.getInstance().uiExecutor();
    }

    public void getServiceSupDetail(int superviseId) {
        if (isWorking) return;
        isWorking = true;
        responseHandler.execute(outputPort::startRequesting);
        taskExecutor.submit(() -> {
            try {
                GetServiceSupDetailResponse response = gateway.getServiceSupDetail(superviseId);
                if (response.success) {
                    responseHandler.execute(() -> outputPort.succeed(response.data));
                } else {
                    responseHandler.execute(() -> outputPort.failed(CommonUtil.
                            handleNullErrMsg(response.errorMessage)));
                }
                isWorking = false;
            } catch (Exception e) {
                // Any exception from the gateway lands here, including the one a null response
                // raises at response.success. The flag is still cleared, so later calls are not
                // blocked.
                responseHandler.execute(() -> outputPort.failed(e.getMessage()));
                isWorking = false;
            }
        });
    }
}
