/*
 * Saves and loads a CameraSetting in the FacePreference store under one file name, with one key
 * per field. The constructor must run first, because it initialises FacePreference with the
 * context. After that, getCameraSetting rebuilds a setting from the stored values, or from
 * defaults where nothing was saved, and setCameraSetting writes every field back.
 */
package com.syvotro.android.face.camera_setting;

import android.content.Context;

import com.syvotro.android.face.camera_setting.camera_param.CameraParam;
import com.syvotro.android.face.face_engine.FacePreference;

/**
 * 本地存储保存摄像头映射，参数信息等
 *
 * 重启时不用重复设置摄像头配置，即可加载已保存的摄像头配置
 */
public class CameraSettingStorage {

    /**
     * 摄像头参数保存的配置文件名称
     */
    private static final String KEY_SP_NAME = "CameraConfigStorage";

    /**
     * 保存是否双目摄像头的键名
     */
    private static final String KEY_IS_DUAL_CAMERA = "isDualCamera";

    /**
     * 保存可见光摄像头索引的键名
     */
    private static final String KEY_RGB_CAMERA_INDEX = "rgbCameraId";

    /**
     * 保存红外摄像头索引的键名
     */
    private static final String KEY_IR_CAMERA_INDEX = "irCameraId";

    /**
     * 保存可见光参数的键名
     */
    private static final String KEY_RGB_CAMERA_PARAM = "rgbCameraParam";

    /**
     * 保存红外参数的键名
     */
    private static final String KEY_IR_CAMERA_PARAM = "irCameraParam";


    public CameraSettingStorage(Context context) {
        // FacePreference is a singleton, so each new storage calls init on the same shared
        // instance.
        FacePreference.getInstance().init(context);
    }

    /**
     * 获取已保存的摄像头配置
     * @return 已保存的摄像头配置，若无配置时返回默认的摄像头配置
     */
    public CameraSetting getCameraSetting() {
        // Defaults when a key is missing: single camera, visible-light id 0 and infrared id 1, so
        // with nothing saved camera 0 and camera 1 are assumed.
        CameraSetting.Builder builder = CameraSetting.newBuilder();
        builder.dualCamera(FacePreference.getInstance().getBoolean(KEY_SP_NAME, KEY_IS_DUAL_CAMERA, false));
        builder.rgbCameraId(FacePreference.getInstance().getInt(KEY_SP_NAME, KEY_RGB_CAMERA_INDEX, 0));
        builder.irCameraId(FacePreference.getInstance().getInt(KEY_SP_NAME, KEY_IR_CAMERA_INDEX, 1));
        // Params are stored as strings and turned back into objects by CameraParam.deserialize.
        builder.rgbCameraParam(CameraParam.deserialize(FacePreference.getInstance().getString(KEY_SP_NAME, KEY_RGB_CAMERA_PARAM, "")));
        builder.irCameraParam(CameraParam.deserialize(FacePreference.getInstance().getString(KEY_SP_NAME, KEY_IR_CAMERA_PARAM, "")));
        return builder.build();
    }


    /**
     * 保存设置
     *
     * @param cameraSetting 用户设置的摄像头配置
     */
    public void setCameraSetting(CameraSetting cameraSetting) {
        // Each field is written separately; both params must be non-null, because serialize is
        // called on them.
        FacePreference.getInstance().putBoolean(KEY_SP_NAME, KEY_IS_DUAL_CAMERA, cameraSetting.isDualCamera());
        FacePreference.getInstance().putInt(KEY_SP_NAME, KEY_RGB_CAMERA_INDEX, cameraSetting.getRgbCameraId());
        FacePreference.getInstance().putInt(KEY_SP_NAME, KEY_IR_CAMERA_INDEX, cameraSetting.getIrCameraId());
        FacePreference.getInstance().putString(KEY_SP_NAME, KEY_RGB_CAMERA_PARAM, cameraSetting.getRgbCameraParam().serialize());
        FacePreference.getInstance().putString(KEY_SP_NAME, KEY_IR_CAMERA_PARAM, cameraSetting.getIrCameraParam().serialize());
    }


}
