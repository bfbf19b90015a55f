/*
 * Singleton that runs the camera setting screen. init creates the storage, start shows a
 * DefaultCameraSettingUi loaded with the saved setting, changeSetting saves a new setting and
 * refreshes the screen, and finish reports the saved setting to the callback and removes the
 * screen. init must come before any other method, and start before changeSetting or finish,
 * because they use the storage and the UI that start creates.
 */
package com.syvotro.android.face.camera_setting;

import android.content.Context;

import com.syvotro.android.block.Box;
import com.syvotro.android.face.camera_setting.ui.CameraSettingUi;
import com.syvotro.android.face.camera_setting.ui.DefaultCameraSettingUi;
import com.melvenex.canteen.executor.singleton.Executors;

/**
 * 摄像头设置的业务用例，负责与界面的交互
 *
 * 该用例是一个单例，通过{@link #getInstance()} 获取
 *
 * 该业务用例负责展示一个摄像头设置界面，并负责启停用例。
 */
public class CameraSettingUseCase {

    /**
     * 单例对象
     */
    private static CameraSettingUseCase instance;

    /**
     * 用例关联的界面
     */
    private CameraSettingUi configUi;

    /**
     * 用户配置的摄像头存储
     */
    private CameraSettingStorage cameraSettingStorage;

    /**
     * 用户关联的回调，当用户退出配置界面时通知用户配置的摄像头情况
     */
    private CameraSettingCallback callback;


    /**
     * 获取业务用例对象
     * @return 业务用例对象
     */
    public static CameraSettingUseCase getInstance() {
        if (instance == null) {
            instance = new CameraSettingUseCase();
        }
        return instance;
    }


    private CameraSettingUseCase() {
    }


    /**
     * 初始化业务用例
     *
     * @param context 应用程序上下文基类
     */
    public void init(Context context) {
        cameraSettingStorage = new CameraSettingStorage(context);
    }


    /**
     * 启动摄像头配置
     *
     * 配置完成之后回调最终配置
     *
     * @param callback 完成配置回调
     */
    public void start(CameraSettingCallback callback) {
        // Passes a null box, leaving the choice of where to show the screen to
        // DefaultCameraSettingUi.
        start(callback, null);
    }


    /**
     * 启动摄像头配置
     *
     * 配置完成之后回调最终配置
     *
     * 配置界面会直接显示在指定的{@link Box}上
     *
     * @param box 显示摄像头配置界面的盒子
     * @param callback 完成配置回调
     */
    public void start(CameraSettingCallback callback, Box box) {
        configUi = new DefaultCameraSettingUi(box);
        this.callback = callback;
        configUi.showCameraSettingUi(cameraSettingStorage.getCameraSetting());
    }


    /**
     * 修改配置文件
     *
     * @param cameraSetting 用户设置的新摄像头配置
     */
    public void changeSetting(final CameraSetting cameraSetting) {
        cameraSettingStorage.setCameraSetting(cameraSetting);
        // The screen is refreshed from what storage reads back, not from the argument, so it shows
        // the values as they come back through serialization.
        Executors.getInstance().ui(new Runnable() {
            @Override
            public void run() {
                configUi.updateCameraSetting(cameraSettingStorage.getCameraSetting());
            }
        });
    }

    public void finish() {
        // The callback receives the setting read from storage, so it matches what was last saved;
        // with no callback, only the screen is removed.
        if (callback != null) {
            callback.onFinished(cameraSettingStorage.getCameraSetting());
        }
        removeCameraSettingUi();
    }


    private void removeCameraSettingUi() {
        Executors.getInstance().ui(new Runnable() {
            @Override
            public void run() {
                configUi.removeCameraSettingUi();
            }
        });
    }

    /**
     * Reads storage on every call; no cached copy is kept.
     */
    public CameraSetting getSetting() {
        return cameraSettingStorage.getCameraSetting();
    }
}
