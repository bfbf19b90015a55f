package com.syvotro.android.face.camera_setting;

/**
 * 该回调负责当用户设置了参数之后告知用户
 * 并通知用户最终的设置是什么
 */
public interface CameraSettingCallback {

    /**
     * 当用户退出设置界面时回调
     * @param cameraConfig 摄像头的配置，用户可用该配置来初始化自己需要的摄像头
     *                     可根据cameraConfig中的信息初始化摄像头
     */
    void onFinished(CameraSetting cameraConfig);

}
