/*
 * Sends one add-bed request for a room and hostel on the network executor and reports the outcome
 * to an AddBedOutputPort on the UI executor. startRequesting is posted first, then either
 * addBedSucceed with the BedDto the server returned, or failed with an error text.
 */
package com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.beds.usecase;

import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.beds.entity.BedDto;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.beds.gateway.HttpAddBedGateway;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.beds.interactor.AddBedOutputPort;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.melvenex.canteen.executor.ExecutorProvider;
import com.melvenex.canteen.http.zys.ZysHttpResponse;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class AddBedUseCase {
    private ExecutorService taskExecutor;
    private Executor responseHandler;
    private AddBedOutputPort outputPort;
    private HttpAddBedGateway gateway;
    /**
     * Guards against overlapping requests: a call made while one is in flight returns at once with
     * no callback at all. It is volatile so the reset done on the network thread is seen by the
     * next caller.
     */
    private volatile boolean isWorking = false;

    public AddBedUseCase(HttpAddBedGateway gateway, AddBedOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        responseHandler = ExecutorProvider.getInstance().uiExecutor();
    }

    public void addBed(BedDto bedDto, int roomInfoId, int hostelInfoId) {
        if (isWorking) {
            return;
        }
        isWorking = true;
        responseHandler.execute(() -> {
            outputPort.startRequesting();
        });
        taskExecutor.submit(() -> {
            try {
                ZysHttpResponse<BedDto> response = gateway.addBed(bedDto, roomInfoId, hostelInfoId);
                // The outcome is judged by the body's success flag, not by the HTTP status.
                if (response.success) {
                    responseHandler.execute(() -> {
                        outputPort.addBedSucceed(response.data);
                    });
                } else {
                    responseHandler.execute(() -> {
                        outputPort.failed(CommonUtil.handleNullErrMsg(response.errorMessage));
                    });
                }
                // Cleared on the network thread right after the result is posted, so a new addBed
                // can be accepted before the previous callback has run on the UI thread.
                isWorking = false;
            } catch (Exception e) {
                responseHandler.execute(() -> {
                    outputPort.failed(e.getMessage());
                });
                isWorking = false;
            }
        });
    }
}
