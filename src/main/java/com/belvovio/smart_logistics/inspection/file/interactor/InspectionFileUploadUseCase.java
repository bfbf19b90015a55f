/*
 * Runs uploads on a network executor and reports each outcome through the output port on a UI
 * executor. Both public methods share one isWorking flag, so a call made while an upload is
 * running returns at once and gets no callback.
 */
package com.belvovio.smart_logistics.inspection.file.interactor;

import com.belvovio.smart_logistics.inspection.file.gateway.InspectionFileUploadGateway;
import com.melvenex.canteen.executor.ExecutorProvider;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class InspectionFileUploadUseCase {
    private InspectionFileUploadOutputPort outputPort;
    private InspectionFileUploadGateway gateway;
    private ExecutorService taskExecutor;
    private Executor responseHandler;
    /**
     * volatile so that the value cleared on the worker thread is seen by the calling thread.
     */
    private volatile boolean isWorking = false;

    public InspectionFileUploadUseCase(InspectionFileUploadGateway gateway, InspectionFileUploadOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        responseHandler = ExecutorProvider.getInstance().uiExecutor();
    }

    public void inspectionFileUpload(InspectionFileUploadRequest request) {
        if (isWorking) return;
        isWorking = true;
        // Queued before the work is submitted; the thumbnail path has no start callback.
        responseHandler.execute(() -> outputPort.startUploading());
        taskExecutor.submit(() -> {
            try {
                InspectionFileUploadResponse response = gateway.inpectionFileUpload(request);
                if (response.success) {
                    responseHandler.execute(() -> outputPort.succeed(response.data));
                } else {
                    responseHandler.execute(() -> outputPort.failed(response.errorMessage));
                }
                // Cleared once the callback is queued, not after it runs, so a new upload can
                // start before the port hears of this one.
                isWorking = false;
            } catch (Exception e) {
                // A thrown exception is reported through failed with its message, which may be
                // null, and the flag is cleared so that later calls are not blocked.
                responseHandler.execute(() -> outputPort.failed(e.getMessage()));
                isWorking = false;
            }
        });
    }

    // 上传缩略图
    public void fileThumbPicUpload(InspectionFileUploadRequest request) {
        if (isWorking) return;
        isWorking = true;
        // Same flow as the main upload, but success goes to thumbPicSuccess.
        taskExecutor.submit(() -> {
            try {
                InspectionFileUploadResponse response = gateway.inpectionFileUpload(request);
                if (response.success) {
                    responseHandler.execute(() -> outputPort.thumbPicSuccess(response.data));
                } else {
                    responseHandler.execute(() -> outputPort.failed(response.errorMessage));
                }
                isWorking = false;
            } catch (Exception e) {
                responseHandler.execute(() -> outputPort.failed(e.getMessage()));
                isWorking = false;
            }
        });
    }
}
