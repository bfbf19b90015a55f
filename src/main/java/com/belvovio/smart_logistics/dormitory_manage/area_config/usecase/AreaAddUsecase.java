/*
 * Sends one add request for an area config to the gateway on the network executor, and reports
 * start, success or failure to the output port on the UI executor. A volatile isWorking flag drops
 * any call made while an earlier request is still running. The flag is cleared after the gateway
 * call returns or throws. Success carries no data.
 */
package com.belvovio.smart_logistics.dormitory_manage.area_config.usecase;

import com.belvovio.smart_logistics.dormitory_manage.area_config.dto.AreaConfigDto;
import com.belvovio.smart_logistics.dormitory_manage.area_config.dto.GetAreaConfigResponse;
import com.belvovio.smart_logistics.dormitory_manage.area_config.gateway.AreaAddGateway;
import com.belvovio.smart_logistics.dormitory_manage.area_config.interactor.AreaAddOutputPort;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.melvenex.canteen.executor.ExecutorProvider;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class AreaAddUsecase {
    private ExecutorService taskExecutor;
    /**
     * The flag is volatile because it is set on the caller's thread and cleared on a network
     * thread.
     */
    private volatile boolean isWorking = false;
    private AreaAddGateway gateway;
    private AreaAddOutputPort outputPort;
    private Executor responseHandler;

    public AreaAddUsecase(AreaAddGateway gateway, AreaAddOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        responseHandler = ExecutorProvider.getInstance().uiExecutor();
    }

    public void addArea(AreaConfigDto areaConfigDto) {
        // A call made while busy returns silently, and no callback of any kind is posted for it.
        if (isWorking) {
            return;
        }
        isWorking = true;
        // startRequesting is posted before the task is submitted.
        responseHandler.execute(() -> {
            outputPort.startRequesting();
        });
        taskExecutor.submit(() -> {
            try {
                GetAreaConfigResponse getAreaConfigResponse= gateway.addArea(areaConfigDto);
                if (getAreaConfigResponse.success) {
                    responseHandler.execute(() -> {
                        outputPort.succeed();
                    });
                } else {
                    responseHandler.execute(() -> {
                        String message = CommonUtil.handleNullErrMsg(getAreaConfigResponse.errorMessage);
                        outputPort.failed(message);
                    });
                }
                // The flag is cleared on the network thread right after the result is posted, so a
                // new call can start before the UI callback runs.
                isWorking = false;
            } catch (Exception e) {
                responseHandler.execute(() -> {
                    // The exception's message is passed as is, without the null handling that a
                    // failed response gets.
                    outputPort.failed(e.getMessage());
                });
                isWorking = false;
            }
        });
    }
}
