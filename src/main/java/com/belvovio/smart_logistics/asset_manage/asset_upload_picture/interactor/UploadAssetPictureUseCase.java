/*
 * Uploads one asset picture at a time through the gateway on the injected task executor, posting
 * startRequesting, succeed or failed on the injected UI executor. While an upload is running,
 * further calls return without any callback. On success the original bitmap is handed back with
 * the path and URL so the UI can pair the image with its server location.
 */
package com.belvovio.smart_logistics.asset_manage.asset_upload_picture.interactor;

import android.graphics.Bitmap;

import com.belvovio.smart_logistics.asset_manage.asset_upload_picture.gateway.UploadAssetPictureGateway;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class UploadAssetPictureUseCase {
    private ExecutorService taskExecutor;
    private Executor responseHandler;
    private UploadAssetPictureGateway gateway;
    private UploadAssetPictureOutputPort outputPort;
    private volatile boolean isWorking = false;
    /**
     * Unlike the asset type use case, both executors are supplied by the caller.
     */
    public UploadAssetPictureUseCase(UploadAssetPictureGateway gateway, ExecutorService executor, Executor uiExecutor, UploadAssetPictureOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        this.taskExecutor = executor;
        this.responseHandler = uiExecutor;
    }


    public void uploadAssetPicture(Bitmap bitmap) {
        // Check and set of the volatile flag guard against starting a second upload while one is
        // in flight.
        if (isWorking) {
            return;
        }
        isWorking = true;
        responseHandler.execute(() -> outputPort.startRequesting());

        taskExecutor.submit(() -> {
            try {
                UploadAssetPictureResponse response = gateway.uploadAssetPicture(bitmap);
                if (response.success) {
                    // The same Bitmap instance passed in is returned, not a copy made here.
                    responseHandler.execute(()-> outputPort.succeed(response.path,response.url,bitmap));
                } else {
                    // The gateway's error message goes to the port as is, with no null
                    // normalisation, so the view may receive null.
                    responseHandler.execute(()-> outputPort.failed(response.errorMessage));
                }
                isWorking = false;
            } catch (Exception exception) {
                responseHandler.execute(()-> outputPort.failed(exception.getMessage()));
                isWorking = false;
            }
        });
    }
}
