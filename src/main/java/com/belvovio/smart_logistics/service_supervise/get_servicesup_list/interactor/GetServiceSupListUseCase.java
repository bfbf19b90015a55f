/*
 * Loads one page of supervise records for a request and reports the outcome through the output
 * port. Each accepted call posts startRequesting to the ui executor and runs the gateway on the
 * network executor. It then posts succeed or failed back to the ui executor. The volatile
 * isWorking flag, shared by the caller and the worker, drops calls made while a page is loading,
 * so those callers get no callback.
 */
package com.belvovio.smart_logistics.service_supervise.get_servicesup_list.interactor;

import com.belvovio.smart_logistics.service_supervise.get_servicesup_list.gateway.GetServiceSupListGateway;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.melvenex.canteen.executor.ExecutorProvider;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class GetServiceSupListUseCase {

    private volatile boolean isWorking = false;

    private GetServiceSupListOutputPort outputPort;

    private GetServiceSupListGateway gateway;

    private ExecutorService taskExecutor;

    private Executor responseHandler;

    public GetServiceSupListUseCase(GetServiceSupListGateway gateway, GetServiceSupListOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        responseHandler = ExecutorProvider.getInstance().uiExecutor();
    }

    public void getServiceSupList(GetServiceSupListRequest request) {
        if (isWorking) return;
        isWorking = true;
        responseHandler.execute(outputPort::startRequesting);
        taskExecutor.submit(() -> {
            try {
                GetServiceSupListResponse response = gateway.getServiceSupList(request);
                if (response.success) {
                    responseHandler.execute(() -> outputPort.succeed(response.data));
                } else {
                    responseHandler.execute(() -> outputPort.failed(CommonUtil.
                            handleNullErrMsg(response.errorMessage)));
                }
                // Cleared on the worker before the posted callback runs, so a second page request
                // can start while the first result is still queued.
                isWorking = false;
            } catch (Exception e) {
                // Gateway exceptions, such as a null response failing at response.success, end up
                // here, and the flag is still reset.
                responseHandler.execute(() -> outputPort.failed(e.getMessage()));
                isWorking = false;
            }
        });
    }
}
