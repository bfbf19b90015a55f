/*
 * Runs one camera-settings session, holding the current camera id and CameraParam and showing them
 * through a CameraParamUi. The UI pushes edits back through updateCameraId and updateCameraParam,
 * then ends the session with confirm or cancel. Each of those notifies the callback first and then
 * removes the UI. start must come before confirm or cancel, since it sets the callback and ui they
 * use.
 */
package com.syvotro.android.face.camera_setting.camera_param;

import com.melvenex.canteen.executor.singleton.Executors;

public class CameraParamUseCase {
    private int cameraId;
    private CameraParam cameraParam;
    private CameraParamUi ui;
    private CameraParamCallback cameraParamCallback;

    public CameraParamUseCase(int cameraId, CameraParam cameraParam) {
        this.cameraId = cameraId;
        this.cameraParam = cameraParam;
    }

    public void start(CameraParamCallback cameraParamCallback) {
        start(null, cameraParamCallback);
    }

    public void start(CameraParamUi ui, CameraParamCallback cameraParamCallback) {
        this.cameraParamCallback = cameraParamCallback;
        // With no UI supplied, a DefaultCameraParamUi is built around this use case so its buttons
        // can call confirm, cancel and the update methods.
        this.ui = ui == null ? new DefaultCameraParamUi(this) : ui;
        Executors.getInstance().ui(new Runnable() {
            @Override
            public void run() {
                CameraParamUseCase.this.ui.showCameraParam(cameraId, cameraParam);
            }
        });
    }

    /**
     * Reports cancellation without passing any id or parameters, then schedules the UI's removal.
     */
    public void cancel() {
        cameraParamCallback.onCancel();
        Executors.getInstance().ui(new Runnable() {
            @Override
            public void run() {
                removeUi();
            }
        });
    }

    public void updateCameraId(int cameraId) {
        this.cameraId = cameraId;
    }

    public void updateCameraParam(CameraParam cameraParam) {
        this.cameraParam = cameraParam;
    }

    /**
     * Sends whatever values were last pushed by the update methods; after choosing camera 1 and
     * rotating the preview, for example, the callback receives id 1 and the rotated param.
     */
    public void confirm() {
        cameraParamCallback.onConfirm(this.cameraId, this.cameraParam);
        Executors.getInstance().ui(new Runnable() {
            @Override
            public void run() {
                removeUi();
            }
        });
    }

    /**
     * Hands the removal to the Executors ui runner, which is also where confirm and cancel
     * schedule this call from.
     */
    private void removeUi() {
        Executors.getInstance().ui(new Runnable() {
            @Override
            public void run() {
                ui.removeCameraParamUi();
            }
        });
    }
}
