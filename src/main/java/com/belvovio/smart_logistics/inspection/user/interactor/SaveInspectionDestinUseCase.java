/*
 * Saves an InspectionStationInFormDto through the gateway on the network executor and reports
 * success or an error message to the output port through the UI executor. The volatile isWorking
 * flag allows one save at a time: the calling thread sets it, and the worker resets it after the
 * result is posted.
 */
package com.belvovio.smart_logistics.inspection.user.interactor;

import com.belvovio.smart_logistics.inspection.user.dto.InspectionStationInFormDto;
import com.belvovio.smart_logistics.inspection.user.gateway.SaveInspectionDestinGateway;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.melvenex.canteen.executor.ExecutorProvider;
import com.melvenex.canteen.http.zys.ZysHttpResponse;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class SaveInspectionDestinUseCase {
    private SaveInspectionDestinOutputPort outputPort;
    private SaveInspectionDestinGateway gateway;
    private ExecutorService taskExecutor;
    private Executor responseHandler;
    private volatile boolean isWorking = false;

    public SaveInspectionDestinUseCase(SaveInspectionDestinGateway gateway, SaveInspectionDestinOutputPort outputPort)
    {
        this.outputPort = outputPort;
        this.gateway = gateway;
        taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        responseHandler = ExecutorProvider.getInstance().uiExecutor();
    }

    public void saveInspectionDestin(InspectionStationInFormDto stationInFormDto) {
        if (isWorking) {
            // A save requested while one is pending is dropped without any callback, so the port
            // hears only about the first save.
            return;
        }

        isWorking = true;
        responseHandler.execute(() -> outputPort.startRequesting());

        taskExecutor.submit(() -> {
            try {
                ZysHttpResponse response = gateway.saveInspectionDestin(stationInFormDto);
                if (response.success) {
                    responseHandler.execute(() -> outputPort.succeed());
                } else {
                    responseHandler.execute(() -> outputPort.failed(CommonUtil.handleNullErrMsg(response.errorMessage)));
                }
                // The flag must be cleared here and in the catch, because otherwise every later
                // save would return at the check above.
                isWorking = false;
            } catch (Exception e) {
                responseHandler.execute(() -> outputPort.failed(e.getMessage()));
                isWorking = false;
            }
        });
    }
}
