/*
 * Deletes one bed on the network executor and reports to a DeleteBedOutputPort on the UI executor:
 * startRequesting first, then deleteBedSucceed or failed. BedsListPiece is one such port and uses
 * the success callback to drop the bed from its list.
 */
package com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.beds.usecase;

import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.beds.entity.BedDto;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.beds.gateway.HttpDeleteBedGateway;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.beds.interactor.DeleteBedOutputPort;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.melvenex.canteen.executor.ExecutorProvider;
import com.melvenex.canteen.http.response.StringResponse;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class DeleteBedUseCase {
    private ExecutorService taskExecutor;
    private Executor responseHandler;
    private DeleteBedOutputPort outputPort;
    private HttpDeleteBedGateway gateway;
    /**
     * While a delete is in flight, further deleteBed calls are dropped silently, so a second tap
     * does nothing and shows no message.
     */
    private volatile boolean isWorking = false;

    public DeleteBedUseCase(HttpDeleteBedGateway gateway, DeleteBedOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;

        taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        responseHandler = ExecutorProvider.getInstance().uiExecutor();
    }

    public void deleteBed(BedDto bedDto) {
        if (isWorking) {
            return;
        }

        isWorking = true;
        responseHandler.execute(() -> {
            outputPort.startRequesting();
        });

        taskExecutor.submit(() -> {
            try {

                StringResponse response = gateway.deleteBed(bedDto);
                // Only HTTP 200 counts as success; the body is not checked for a success flag.
                if (response.httpCode == 200) {
                    responseHandler.execute(() -> {
                        // Hands back the caller's own bedDto rather than any server data, which
                        // lets the receiver remove that exact object from its list.
                        outputPort.deleteBedSucceed(bedDto);
                    });
                } else {
                    responseHandler.execute(() -> {
                        outputPort.failed(CommonUtil.handleNullErrMsg(response.errorMessage));
                    });
                }
                isWorking = false;
            } catch (Exception e) {

                responseHandler.execute(() -> {
                    outputPort.failed(e.getMessage());
                });
                // Reset on the exception path too, so a gateway call that throws does not block
                // later deletes.
                isWorking = false;
            }
        });
    }
}
