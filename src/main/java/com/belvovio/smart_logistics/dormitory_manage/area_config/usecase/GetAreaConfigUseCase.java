/*
 * Fetches one page of area configs through the gateway on the network executor and delivers the
 * response data, or an error, to the output port on the UI executor. A volatile isWorking flag
 * drops a request made while another fetch is running, so a refresh issued mid-load is lost rather
 * than queued. The flag is cleared after the gateway call returns or throws.
 */
package com.belvovio.smart_logistics.dormitory_manage.area_config.usecase;

import com.belvovio.smart_logistics.dormitory_manage.area_config.dto.AreaConfigDto;
import com.belvovio.smart_logistics.dormitory_manage.area_config.dto.GetAreaConfigResponse;
import com.belvovio.smart_logistics.dormitory_manage.area_config.gateway.GetAreaConfigGateway;
import com.belvovio.smart_logistics.dormitory_manage.area_config.interactor.GetAreaConfigOutputPort;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.melvenex.canteen.executor.ExecutorProvider;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class GetAreaConfigUseCase {
    private ExecutorService taskExecutor;
    private volatile boolean isWorking = false;
    private GetAreaConfigGateway gateway;
    private GetAreaConfigOutputPort outputPort;
    private Executor responseHandler;

    public GetAreaConfigUseCase(GetAreaConfigGateway gateway, GetAreaConfigOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        responseHandler = ExecutorProvider.getInstance().uiExecutor();
    }

    /**
     * start, limit, the filter record and screenType are passed unchanged to the gateway. Their
     * meaning is defined there.
     */
    public void getCommuteTicketList(int start, int limit,AreaConfigDto areaConfigDto,boolean screenType) {
        if (isWorking) {
            // A call dropped here produces no startRequesting, so the view shows no loading for
            // it.
            return;
        }
        isWorking = true;
        responseHandler.execute(() -> {
            outputPort.startRequesting();
        });
        taskExecutor.submit(() -> {
            try {
                GetAreaConfigResponse getAreaConfigResponse= gateway.getCommuteTicketList(start,limit,areaConfigDto,screenType);
                if (getAreaConfigResponse.success) {
                    responseHandler.execute(() -> {
                        // Only this path hands data on, passing the response's data field to
                        // succeed.
                        outputPort.succeed(getAreaConfigResponse.data);
                    });
                } else {
                    responseHandler.execute(() -> {
                        outputPort.failed(CommonUtil.handleNullErrMsg(getAreaConfigResponse.errorMessage));
                    });
                }
                isWorking = false;
            } catch (Exception e) {
                responseHandler.execute(() -> {
                    // Exception messages skip handleNullErrMsg and are passed as is.
                    outputPort.failed(e.getMessage());
                });
                isWorking = false;
            }
        });
    }
}
