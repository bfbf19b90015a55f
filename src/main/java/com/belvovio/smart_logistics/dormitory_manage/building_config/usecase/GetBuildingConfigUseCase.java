/*
 * Fetches building configuration: getCommuteTicketList passes start, limit, the BuildingConfigDto
 * and screenType unchanged to GetBuildingConfigGateway on the executor from networkExecutor(). It
 * then posts response.data to succeed, or an error message to failed, on
 * GetBuildingConfigOutputPort through the executor from uiExecutor(). startRequesting is queued
 * before the gateway work is submitted. As in the add, edit and delete use cases, a volatile
 * isWorking flag keeps each instance to one request at a time.
 */
package com.belvovio.smart_logistics.dormitory_manage.building_config.usecase;

import com.belvovio.smart_logistics.dormitory_manage.building_config.dto.BuildingConfigDto;
import com.belvovio.smart_logistics.dormitory_manage.building_config.dto.GetBuildingConfigResponse;
import com.belvovio.smart_logistics.dormitory_manage.building_config.gateway.GetBuildingConfigGateway;
import com.belvovio.smart_logistics.dormitory_manage.building_config.interactor.GetBuildingConfigOutputPort;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.melvenex.canteen.executor.ExecutorProvider;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class GetBuildingConfigUseCase {
    /**
     * A call that arrives while a fetch is pending is ignored rather than deferred, so a caller
     * that changes start, limit or buildingConfigDto during a request must call again after the
     * result arrives.
     */
    private volatile boolean isWorking = false;

    private GetBuildingConfigOutputPort outputPort;
    private GetBuildingConfigGateway gateway;
    private ExecutorService taskExecutor;
    private Executor responseHandler;

    public GetBuildingConfigUseCase(GetBuildingConfigGateway gateway, GetBuildingConfigOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        responseHandler = ExecutorProvider.getInstance().uiExecutor();
    }

    public void getCommuteTicketList(int start, int limit, BuildingConfigDto buildingConfigDto, boolean screenType) {
        if (isWorking) {
            return;
        }

        isWorking = true;

        responseHandler.execute(() -> {
            outputPort.startRequesting();
        });

        taskExecutor.submit(()->{
            try {
                GetBuildingConfigResponse response = gateway.getCommuteTicketList(start, limit, buildingConfigDto, screenType);
                if (response.success) {
                    responseHandler.execute(() -> {
                        // response.data is handed to the output port as is; the use case keeps no
                        // reference to it afterwards.
                        outputPort.succeed(response.data);
                    });

                } else {
                    responseHandler.execute(() -> {
                        outputPort.failed(CommonUtil.handleNullErrMsg(response.errorMessage));
                    });
                }
                // Cleared on the success and error-response paths alike; the catch below clears it
                // for exceptions.
                isWorking = false;
            } catch (Exception exception) {
                responseHandler.execute(() -> {
                    outputPort.failed(exception.getMessage());
                });
                isWorking = false;
            }
        });

    }
}
