/*
 * Runs one work order detail request at a time. The gateway call runs on taskExecutor, while every
 * output port callback is posted to responseHandler, starting with startRequesting before the
 * request is submitted. A volatile isWorking flag drops calls made while a request is pending, and
 * it is cleared after the success, failure or exception path posts its callback.
 */
package com.belvovio.smart_logistics.repair_manage.repair_workorder_detail.interactor;

import com.belvovio.smart_logistics.repair_manage.repair_workorder_detail.gateway.GetRepairWorkOrderDetailGateway;
import com.belvovio.smart_logistics.util.CommonUtil;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class GetRepairWorkOrderDetailUseCase {
    private GetRepairWorkOrderDetailOutputPort outputPort;
    private GetRepairWorkOrderDetailGateway gateway;
    private ExecutorService taskExecutor;
    private Executor responseHandler;
    public GetRepairWorkOrderDetailUseCase(GetRepairWorkOrderDetailGateway gateway,
                                             ExecutorService taskExecutor,
                                               Executor responseHandler,
                                               GetRepairWorkOrderDetailOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        this.taskExecutor = taskExecutor;
        this.responseHandler = responseHandler;
    }

    private volatile boolean isWorking = false;

    public void getRepairWorkOrderDetail(String orderId) {
        // A call made while another is pending is dropped, not queued, so its orderId is never
        // fetched.
        if (isWorking) {
            return;
        }
        isWorking = true;
        responseHandler.execute(() -> outputPort.startRequesting());
        taskExecutor.submit(() -> {
            try {
                GetRepairWorkOrderDetailResponse response = gateway.getRepairWorkOrderDetail(orderId);
                if (response.success) {
                    responseHandler.execute(() -> outputPort.succeed(response.data));
                } else {
                    responseHandler.execute(() -> outputPort.failed(CommonUtil.handleNullErrMsg(response.errorMessage)));
                }
                isWorking = false;
            } catch (Exception exception) {
                responseHandler.execute(() -> outputPort.failed(exception.getMessage()));
                isWorking = false;
            }
        });
    }

}
