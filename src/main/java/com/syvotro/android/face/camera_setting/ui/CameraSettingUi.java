/*
 * Contract for showing, hiding and refreshing the camera setting screen with a given setting.
 */
package com.syvotro.android.face.camera_setting.ui;

import com.syvotro.android.face.camera_setting.CameraSetting;

public interface CameraSettingUi {
    void showCameraSettingUi(CameraSetting cameraSetting);
    void removeCameraSettingUi();
    void updateCameraSetting(CameraSetting cameraSetting);
}
