/*
 * Updates one bed for a room and hostel on the network executor and reports to an
 * EditBedOutputPort on the UI executor, in the same way as the add use case. The sequence is
 * startRequesting, then editBedSucceed with the server's BedDto, or failed.
 */
package com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.beds.usecase;

import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.beds.entity.BedDto;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.beds.gateway.HttpEditBedGateway;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.beds.interactor.EditBedOutputPort;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.melvenex.canteen.executor.ExecutorProvider;
import com.melvenex.canteen.http.zys.ZysHttpResponse;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class EditBedUseCase {
    private ExecutorService taskExecutor;
    private Executor responseHandler;
    private EditBedOutputPort outputPort;
    private HttpEditBedGateway gateway;
    /**
     * Allows one edit at a time: calls made during a request return with no callback. It is
     * cleared on both outcomes of the network task.
     */
    private volatile boolean isWorking = false;

    public EditBedUseCase(HttpEditBedGateway gateway, EditBedOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        responseHandler = ExecutorProvider.getInstance().uiExecutor();
    }

    public void editBed(BedDto bedDto, int roomInfoId, int hostelInfoId) {
        if (isWorking) {
            return;
        }
        isWorking = true;
        responseHandler.execute(() -> {
            outputPort.startRequesting();
        });
        taskExecutor.submit(() -> {
            try {
                ZysHttpResponse<BedDto> response = gateway.editBed(bedDto, roomInfoId, hostelInfoId);
                // Judged by the body's success flag. The delivered BedDto is response.data, not
                // the bedDto passed in, so the receiver sees the server's version.
                if (response.success) {
                    responseHandler.execute(() -> {
                        outputPort.editBedSucceed(response.data);
                    });
                } else {
                    responseHandler.execute(() -> {
                        outputPort.failed(CommonUtil.handleNullErrMsg(response.errorMessage));
                    });
                }
                isWorking = false;
            } catch (Exception e) {
                // Any exception from the gateway ends up here and still clears isWorking, so later
                // edits are not blocked.
                responseHandler.execute(() -> {
                    outputPort.failed(e.getMessage());
                });
                isWorking = false;
            }
        });
    }
}
