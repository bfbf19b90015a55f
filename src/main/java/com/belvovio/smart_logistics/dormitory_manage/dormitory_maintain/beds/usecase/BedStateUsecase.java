/*
 * Sends a bed status change, made of a bed id plus a target status, on the network executor and
 * reports to a BedStateOutputPort on the UI executor. startRequesting comes first, then
 * changeStateSucceed or failed, with the same single-request guard as the other bed use cases.
 */
package com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.beds.usecase;

import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.beds.gateway.BedStateGateway;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.beds.interactor.BedStateOutputPort;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.melvenex.canteen.executor.ExecutorProvider;
import com.melvenex.canteen.http.response.StringResponse;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class BedStateUsecase {
    private ExecutorService taskExecutor;
    private Executor responseHandler;
    private BedStateOutputPort outputPort;
    private BedStateGateway gateway;
    /**
     * Set before the work starts and cleared on both the normal and the exception path. While it
     * is set, lockBed returns without any callback.
     */
    private volatile boolean isWorking = false;

    public BedStateUsecase(BedStateGateway gateway, BedStateOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;

        taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        responseHandler = ExecutorProvider.getInstance().uiExecutor();
    }

    public void lockBed(int bedId, int bedStatus) {
        if (isWorking) {
            return;
        }

        isWorking = true;
        responseHandler.execute(() -> {
            outputPort.startRequesting();
        });

        taskExecutor.submit(() -> {
            try {

                StringResponse response = gateway.lockBed(bedId, bedStatus);
                // Success is any response whose HTTP code is exactly 200; for example, 201 or 204
                // would go to failed. No body data is passed on.
                if (response.httpCode == 200) {
                    responseHandler.execute(() -> {
                        outputPort.changeStateSucceed();
                    });
                } else {
                    responseHandler.execute(() -> {
                        outputPort.failed(CommonUtil.handleNullErrMsg(response.errorMessage));
                    });
                }
                isWorking = false;
            } catch (Exception e) {
                // The exception path passes the raw exception message, not a value run through
                // handleNullErrMsg.
                responseHandler.execute(() -> {
                    outputPort.failed(e.getMessage());
                });
                isWorking = false;
            }
        });
    }
}
