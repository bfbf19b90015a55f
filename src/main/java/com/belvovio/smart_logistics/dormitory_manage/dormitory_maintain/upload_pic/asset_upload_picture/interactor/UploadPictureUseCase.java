/*
 * Runs at most one picture upload per instance at a time. uploadPicture marks the instance busy,
 * posts startRequesting through responseHandler and submits the gateway call to taskExecutor. The
 * gateway's response, or any exception it throws, becomes a succeed or failed callback, again
 * posted through responseHandler. The busy flag is then cleared so a later call can start.
 */
package com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.upload_pic.asset_upload_picture.interactor;

import android.graphics.Bitmap;

import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.upload_pic.asset_upload_picture.gateway.UploadPictureGateway;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class UploadPictureUseCase {
    private UploadPictureGateway gateway;
    private ExecutorService taskExecutor;
    private Executor responseHandler;
    private UploadPictureOutputPort outputPort;
    /**
     * Set by the calling thread and cleared only inside the background task; volatile so the
     * worker's write is seen by the next caller.
     */
    private volatile boolean isWorking = false;

    public UploadPictureUseCase(
            UploadPictureGateway gateway,
            ExecutorService taskExecutor,
            Executor responseHandler,
            UploadPictureOutputPort outputPort
    ) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        this.taskExecutor = taskExecutor;
        this.responseHandler = responseHandler;
    }

    public void uploadPicture(Bitmap bitmap) {
        // A call made while an upload is in flight is dropped and produces no callback at all.
        if (isWorking) {
            return;
        }
        isWorking = true;
        responseHandler.execute(() -> outputPort.startRequesting());
        taskExecutor.submit(() -> {
            try {
                // A thrown exception, including a null pointer from a null response, is reported
                // through failed with the exception's message, which may be null.
                UploadPictureResponse response = this.gateway.uploadPicture(bitmap);
                if (response.success) {
                    responseHandler.execute(() -> outputPort.succeed(response.path, response.url, bitmap));
                } else {
                    responseHandler.execute(() -> outputPort.failed(response.errorMessage));
                }
                isWorking = false;
            } catch (Exception exception) {
                responseHandler.execute(() -> outputPort.failed(exception.getMessage()));
                isWorking = false;
            }
        });
    }
}
