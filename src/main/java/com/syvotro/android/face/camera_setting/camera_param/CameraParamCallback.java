/*
 * Receives the result of a camera-settings session: the chosen camera id and parameters on
 * confirm, or nothing on cancel.
 */
package com.syvotro.android.face.camera_setting.camera_param;

public interface CameraParamCallback {
    void onConfirm(int cameraId, CameraParam cameraParam);
    void onCancel();
}
