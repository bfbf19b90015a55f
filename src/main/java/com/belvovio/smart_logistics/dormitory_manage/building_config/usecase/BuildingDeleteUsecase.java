/*
 * Deletes a building: deleteBuilding posts startRequesting to the executor from uiExecutor(),
 * hands BuildingDeleteGateway.deleteBuilding to the executor from networkExecutor(), and posts
 * succeed or failed to BuildingDeleteOutputPort depending on response.success. Any exception
 * inside the task, a null response included, ends in failed with the exception's message. A
 * volatile isWorking flag, written by both the caller and the background task, limits each
 * instance to one delete at a time.
 */
package com.belvovio.smart_logistics.dormitory_manage.building_config.usecase;

import com.belvovio.smart_logistics.dormitory_manage.area_config.dto.GetAreaConfigResponse;
import com.belvovio.smart_logistics.dormitory_manage.building_config.dto.BuildingConfigDto;
import com.belvovio.smart_logistics.dormitory_manage.building_config.gateway.BuildingDeleteGateway;
import com.belvovio.smart_logistics.dormitory_manage.building_config.interactor.BuildingDeleteOutputPort;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.melvenex.canteen.executor.ExecutorProvider;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class BuildingDeleteUsecase {
    /**
     * Guards deleteBuilding: it is set before the task is submitted and reset inside it, so a
     * second call during a pending delete does nothing.
     */
    private volatile boolean isWorking = false;

    private BuildingDeleteOutputPort outputPort;
    private BuildingDeleteGateway gateway;
    private ExecutorService taskExecutor;
    private Executor responseHandler;

    public BuildingDeleteUsecase(BuildingDeleteGateway gateway, BuildingDeleteOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        responseHandler = ExecutorProvider.getInstance().uiExecutor();
    }

    public void deleteBuilding(BuildingConfigDto buildingConfigDto) {
        if (isWorking) {
            return;
        }

        isWorking = true;

        responseHandler.execute(() -> {
            outputPort.startRequesting();
        });

        taskExecutor.submit(()->{
            try {
                GetAreaConfigResponse response = gateway.deleteBuilding(buildingConfigDto);
                if (response.success) {
                    responseHandler.execute(() -> {
                        outputPort.succeed();
                    });

                } else {
                    responseHandler.execute(() -> {
                        outputPort.failed(CommonUtil.handleNullErrMsg(response.errorMessage));
                    });
                }
                // Reset once the outcome callback has been queued, not once it has run, so a new
                // delete may start before succeed or failed is delivered.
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
