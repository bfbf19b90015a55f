/*
 * Adds a building: addBuilding queues startRequesting on the executor from uiExecutor(), runs
 * BuildingAddGateway.addBuilding on the executor from networkExecutor(), and then queues succeed
 * or failed on BuildingAddOutputPort according to the response's success flag. A thrown exception
 * is reported through failed with its message, and that includes one caused by a null response.
 * The volatile isWorking flag is written by both the calling thread and the background task, so
 * each instance runs one add at a time.
 */
package com.belvovio.smart_logistics.dormitory_manage.building_config.usecase;

import com.belvovio.smart_logistics.dormitory_manage.area_config.dto.GetAreaConfigResponse;
import com.belvovio.smart_logistics.dormitory_manage.building_config.dto.BuildingConfigDto;
import com.belvovio.smart_logistics.dormitory_manage.building_config.gateway.BuildingAddGateway;
import com.belvovio.smart_logistics.dormitory_manage.building_config.interactor.BuildingAddOutputPort;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.melvenex.canteen.executor.ExecutorProvider;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class BuildingAddUsecase {
    /**
     * True from the start of addBuilding until the background task ends; calls made meanwhile
     * return at once and are dropped, not queued.
     */
    private volatile boolean isWorking = false;

    private BuildingAddOutputPort outputPort;
    private BuildingAddGateway gateway;
    private ExecutorService taskExecutor;
    private Executor responseHandler;

    public BuildingAddUsecase(BuildingAddGateway gateway, BuildingAddOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        responseHandler = ExecutorProvider.getInstance().uiExecutor();
    }

    public void addBuilding(BuildingConfigDto buildingConfigDto) {
        if (isWorking) {
            return;
        }

        isWorking = true;

        responseHandler.execute(() -> {
            outputPort.startRequesting();
        });

        taskExecutor.submit(()->{
            try {
                GetAreaConfigResponse response = gateway.addBuilding(buildingConfigDto);
                if (response.success) {
                    responseHandler.execute(() -> {
                        outputPort.succeed();
                    });

                } else {
                    responseHandler.execute(() -> {
                        // The response's message goes through CommonUtil.handleNullErrMsg, while
                        // the catch path below passes exception.getMessage() unchanged, which may
                        // be null.
                        outputPort.failed(CommonUtil.handleNullErrMsg(response.errorMessage));
                    });
                }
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
