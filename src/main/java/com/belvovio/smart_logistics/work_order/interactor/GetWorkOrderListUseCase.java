/*
 * Runs a work-order list request on the network executor and reports progress on the UI executor.
 * A volatile flag turns away new calls while one is in flight. Each accepted call queues
 * startRequesting, runs the gateway, then queues succeed or failed.
 */
package com.belvovio.smart_logistics.work_order.interactor;

import com.belvovio.smart_logistics.util.CommonUtil;
import com.belvovio.smart_logistics.work_order.gateway.GetWorkOrderListGateway;
import com.melvenex.canteen.executor.ExecutorProvider;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class GetWorkOrderListUseCase {
    private volatile boolean isWorking = false;
    private GetWorkOrderListOutputPort outputPort;
    private GetWorkOrderListGateway gateway;
    private ExecutorService taskExecutor;
    private Executor responseHandler;
    public GetWorkOrderListUseCase(GetWorkOrderListGateway gateway,GetWorkOrderListOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        responseHandler = ExecutorProvider.getInstance().uiExecutor();
    }

    public void getWorkOrderList(GetWorkOrderListRequest request) {
        // A call made while a request is running returns without any callback, so the caller gets
        // no sign that it was dropped.
        if(isWorking) {
            return;
        }
        isWorking = true;
        responseHandler.execute(()->outputPort.startRequesting());
        taskExecutor.submit(()->{
           try {
               GetWorkOrderListResponse response = gateway.gerWorkOrderList(request);
               if(response.success) {
                   responseHandler.execute(()->outputPort.succeed(response.list));
               } else {
                   responseHandler.execute(()->outputPort.failed(CommonUtil.handleNullErrMsg(response.errorMessage)));
               }
               // The flag is cleared only after the result callback is queued, so a new request is
               // accepted once this one has finished.
               isWorking=false;
           } catch (Exception exception) {
               responseHandler.execute(()->outputPort.failed(exception.getMessage()));
               isWorking=false;
           }
        });
    }
}
