/*
 * Edits a building: editBuilding queues startRequesting on the executor from uiExecutor(), runs
 * BuildingEditGateway.editBuilding on the executor from networkExecutor(), and reports to
 * BuildingEditOutputPort through succeed when response.success is true or through failed
 * otherwise. Exceptions thrown in the task are caught and also end in failed. The instance shares
 * a volatile isWorking flag between the caller and the task, so overlapping edit calls are ignored
 * rather than run in parallel.
 */
package com.belvovio.smart_logistics.dormitory_manage.building_config.usecase;

import com.belvovio.smart_logistics.dormitory_manage.area_config.dto.GetAreaConfigResponse;
import com.belvovio.smart_logistics.dormitory_manage.building_config.dto.BuildingConfigDto;
import com.belvovio.smart_logistics.dormitory_manage.building_config.gateway.BuildingEditGateway;
import com.belvovio.smart_logistics.dormitory_manage.building_config.interactor.BuildingEditOutputPort;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.melvenex.canteen.executor.ExecutorProvider;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class BuildingEditUsecase {
    /**
     * While true, editBuilding returns without calling startRequesting, so the output port sees no
     * sign of the ignored call.
     */
    private volatile boolean isWorking = false;

    private BuildingEditOutputPort outputPort;
    private BuildingEditGateway gateway;
    private ExecutorService taskExecutor;
    private Executor responseHandler;

    public BuildingEditUsecase(BuildingEditGateway gateway, BuildingEditOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;

        taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        responseHandler = ExecutorProvider.getInstance().uiExecutor();
    }

    public void editBuilding(BuildingConfigDto buildingConfigDto) {
        if (isWorking) {
            return;
        }

        isWorking = true;

        responseHandler.execute(() -> {
            outputPort.startRequesting();
        });

        taskExecutor.submit(()->{
            try {
                GetAreaConfigResponse response = gateway.editBuilding(buildingConfigDto);
                if (response.success) {
                    responseHandler.execute(() -> {
                        outputPort.succeed();
                    });

                } else {
                    responseHandler.execute(() -> {
                        outputPort.failed(CommonUtil.handleNullErrMsg(response.errorMessage));
                    });
                }
                isWorking = false;
            } catch (Exception exception) {
                // The catch covers both the gateway call and the reads of the response, so a
                // network error and a null response both reach failed; isWorking must be cleared
                // here too, or every later edit would stay blocked.
                responseHandler.execute(() -> {
                    outputPort.failed(exception.getMessage());
                });
                isWorking = false;
            }
        });

    }
}
