/*
 * Posts a work order's handling result on the network executor and reports on the UI executor:
 * startRequesting, then succeed or failed with an error text. A volatile busy flag guards against
 * overlapping submits.
 */
package com.belvovio.smart_logistics.work_order.interactor;

import com.belvovio.smart_logistics.util.CommonUtil;
import com.belvovio.smart_logistics.work_order.dto.InspectionWorkOderDto;
import com.belvovio.smart_logistics.work_order.gateway.SubmitWorkOrderGateway;
import com.melvenex.canteen.executor.ExecutorProvider;
import com.melvenex.canteen.http.zys.ZysHttpResponse;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class SubmitWorkOrderUseCase {
    private volatile boolean isWorking = false;
    private SubmitWorkOrderOutputPort outputPort;
    private SubmitWorkOrderGateway gateway;
    private ExecutorService taskExecutor;
    private Executor responseHandler;
    public SubmitWorkOrderUseCase(SubmitWorkOrderGateway gateway,SubmitWorkOrderOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        responseHandler = ExecutorProvider.getInstance().uiExecutor();
    }

    public void submitInspectionWorkOrder(InspectionWorkOderDto dto) {
        // Repeat submits while one is pending are ignored without a callback, so a double tap
        // cannot post the same result twice.
        if(isWorking) {
            return;
        }
        isWorking = true;
        responseHandler.execute(()->outputPort.startRequesting());
        taskExecutor.submit(()->{
           try {
               ZysHttpResponse response = gateway.submitInspectionWorkOrder(dto);
               if(response.success) {
                   responseHandler.execute(()->outputPort.succeed());
               } else {
                   // A failed reply's errorMessage passes through CommonUtil.handleNullErrMsg
                   // before it reaches the port.
                   responseHandler.execute(()->outputPort.failed(CommonUtil.handleNullErrMsg(response.errorMessage)));
               }
               isWorking=false;
           } catch (Exception exception) {
               // Any exception from the gateway or from parsing is reported with its message, and
               // the flag is still cleared so later submits are accepted.
               responseHandler.execute(()->outputPort.failed(exception.getMessage()));
               isWorking=false;
           }
        });
    }
}
