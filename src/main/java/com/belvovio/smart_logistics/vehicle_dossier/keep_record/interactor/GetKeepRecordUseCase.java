/*
 * Fetches a page of maintenance records off the caller's thread and reports through
 * GetKeepRecordOutputPort. startRequesting is posted to responseHandler first, then the gateway
 * call runs on taskExecutor, and its outcome is posted back as succeed with the page or as failed
 * with a message. The volatile isWorking flag is shared by the caller and the worker task and lets
 * one fetch run at a time per instance.
 */
package com.belvovio.smart_logistics.vehicle_dossier.keep_record.interactor;

import com.belvovio.smart_logistics.vehicle_dossier.keep_record.gateway.GetKeepRecordGateway;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class GetKeepRecordUseCase {

    private GetKeepRecordOutputPort outputPort;
    private GetKeepRecordGateway gateway;
    private ExecutorService taskExecutor;
    private Executor responseHandler;
    private volatile boolean isWorking = false;


    /**
     * 构造函数
     * @param gateway 网络访问接口
     * @param taskExecutor 网络访问线程
     * @param responseHandler 响应处理线程
     * @param outputPort 请求返回数据应答接口
     */
    public GetKeepRecordUseCase(GetKeepRecordGateway gateway,
                                ExecutorService taskExecutor,
                                Executor responseHandler,
                                GetKeepRecordOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        this.taskExecutor = taskExecutor;
        this.responseHandler = responseHandler;
    }

    public void getKeepRecordList(GetKeepRecordRequest request) {

        // While a fetch is running, further calls return at once with no callback, so a page
        // request made then is lost.
        if (isWorking) {
            return;
        }

        isWorking = true;

        responseHandler.execute(() -> outputPort.startRequesting());

        taskExecutor.submit(() -> {
            try {
                GetKeepRecordResponse response = gateway.getKeepRecordList(request);
                if (response.success) {
                    // The data may be null when the server reported success without a body.
                    responseHandler.execute(() -> outputPort.succeed(response.data));
                } else {
                    responseHandler.execute(() -> outputPort.failed(response.errorMessage));
                }

                // Reset after the result is posted, so another fetch may start before the output
                // port has handled this page.
                isWorking = false;
            } catch (Exception e) {
                // Exceptions thrown by the gateway become a failure whose message can be null.
                responseHandler.execute(() -> outputPort.failed(e.getMessage()));

                isWorking = false;
            }
        });
    }
}
