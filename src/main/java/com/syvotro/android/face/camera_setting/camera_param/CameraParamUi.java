/*
 * Display side driven by CameraParamUseCase: show a camera id with its parameters, and later tear
 * that display down.
 */
package com.syvotro.android.face.camera_setting.camera_param;

public interface CameraParamUi {
    void showCameraParam(int cameraId, CameraParam cameraParam);
    void removeCameraParamUi();
}
