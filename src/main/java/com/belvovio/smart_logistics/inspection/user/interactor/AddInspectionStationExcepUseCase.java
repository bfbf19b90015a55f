/*
 * Sends an InspectionExcepFormDto through the gateway on the network executor and reports success
 * or an error message to the output port through the UI executor. The volatile isWorking flag lets
 * one request run at a time: the caller's thread sets it, and the worker clears it after posting
 * the outcome.
 */
package com.belvovio.smart_logistics.inspection.user.interactor;

import com.belvovio.smart_logistics.inspection.user.dto.InspectionExcepFormDto;
import com.belvovio.smart_logistics.inspection.user.gateway.AddInspectionStationExcepGateway;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.melvenex.canteen.executor.ExecutorProvider;
import com.melvenex.canteen.http.zys.ZysHttpResponse;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class AddInspectionStationExcepUseCase {
    private AddInspectionStationExcepOutputPort outputPort;
    private AddInspectionStationExcepGateway gateway;
    private ExecutorService taskExecutor;
    private Executor responseHandler;
    private volatile boolean isWorking = false;

    public AddInspectionStationExcepUseCase(AddInspectionStationExcepGateway gateway, AddInspectionStationExcepOutputPort outputPort)
    {
        this.outputPort = outputPort;
        this.gateway = gateway;
        taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        responseHandler = ExecutorProvider.getInstance().uiExecutor();
    }

    public void addInspectionStationExcep(InspectionExcepFormDto excepFormDto) {
        // A call made while a request is pending is dropped, and the port gets no callback for it.
        if (isWorking) {
            return;
        }

        isWorking = true;
        responseHandler.execute(() -> outputPort.startRequesting());

        taskExecutor.submit(() -> {
            try {
                ZysHttpResponse response = gateway.addInspectionStationExcep(excepFormDto);
                if (response.success) {
                    responseHandler.execute(() -> outputPort.succeed());
                } else {
                    responseHandler.execute(() -> outputPort.failed(CommonUtil.handleNullErrMsg(response.errorMessage)));
                }
                isWorking = false;
            } catch (Exception e) {
                responseHandler.execute(() -> outputPort.failed(e.getMessage()));
                isWorking = false;
            }
        });
    }
}
