/*
 * Runs one upload at a time off the caller's thread and reports through the output port.
 * repairImgUpload posts startRequesting to the response executor, then submits the gateway call to
 * the task executor, which posts succeed or failed back through the response executor.
 */
package com.belvovio.smart_logistics.repair_manage.repair_img_upload.interactor;

import com.belvovio.smart_logistics.repair_manage.repair_img_upload.gateway.RepairImgUploadGateway;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

/**
 * 维修图片上传接口
 *
 */
public class RepairImgUploadUseCase {

    private RepairImgUploadGateway gateway;

    private RepairImgUploadOutputPort outputPort;

    private ExecutorService taskExecutor;
    private Executor responseHandler;

    /**
     * volatile so the worker's reset is seen by later calls on other threads; while true, new
     * requests are dropped without any callback.
     */
    private volatile boolean isWorking = false;

    /**
     * 维修图片上传接口
     *
     */
    public RepairImgUploadUseCase(
            RepairImgUploadGateway gateway,
            ExecutorService taskExecutor,
            Executor responseHandler,
            RepairImgUploadOutputPort outputPort
    ) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        this.taskExecutor = taskExecutor;
        this.responseHandler = responseHandler;
    }

    /**
     * 维修图片上传接口
     *
     */
    public void repairImgUpload(RepairImgUploadRequest request) {
        if (isWorking) {
            return;
        }
        isWorking = true;
        responseHandler.execute(() -> outputPort.startRequesting());
        taskExecutor.submit(() -> {
            try {
                RepairImgUploadResponse response = gateway.repairImgUpload(request);
                if (response.success) {
                    responseHandler.execute(() -> outputPort.succeed(response.data));
                } else {
                    responseHandler.execute(() -> outputPort.failed(response.errorMessage));
                }
                // Cleared on both the result path and the exception path so the next request is
                // accepted.
                isWorking = false;
            } catch (Exception e) {
                // A thrown exception is reported as failed with its message, which may be null.
                responseHandler.execute(() -> outputPort.failed(e.getMessage()));
                isWorking = false;
            }
        });
    }
}
