/*
 * Holds one camera configuration: whether a dual camera is used, the visible-light and infrared
 * camera ids, and a parameter object for each. Instances are made only through the Builder.
 * newBuilder(existing) seeds a builder from a setting, so a changed copy can be built even though
 * there are no setters. format turns the values into one readable line.
 */
package com.syvotro.android.face.camera_setting;

import com.syvotro.android.face.camera_setting.camera_param.CameraParam;
import com.syvotro.android.face.rgb_ir_calibration.CalibrationConfig;

import java.util.Locale;

/**
 * 摄像头设置
 *
 * 可以用该类包含的参数来配置摄像头
 */
public class CameraSetting {

    /**
     * 是否双目摄像头，false则为单独可见光摄像头
     */
    private boolean dualCamera;

    /**
     * rgb摄像头的id
     */
    private int rgbCameraId;

    /**
     * 红外摄像头的id
     */
    private int irCameraId;

    /**
     * 可见光摄像头的参数
     */
    private CameraParam rgbCameraParam;

    /**
     * 红外摄像头的参数
     */
    private CameraParam irCameraParam;


    /**
     * Copies every field from the builder, so later builder calls do not change this instance; the
     * CameraParam objects themselves are shared by reference.
     */
    private CameraSetting(Builder builder) {
        dualCamera = builder.dualCamera;
        rgbCameraId = builder.rgbCameraId;
        irCameraId = builder.irCameraId;
        rgbCameraParam = builder.rgbCameraParam;
        irCameraParam = builder.irCameraParam;
    }

    /**
     * 创建构建者
     * @return 构建者
     */
    public static Builder newBuilder() {
        return new Builder();
    }


    /**
     * cameraSetting must not be null; the new builder refers to the source's CameraParam objects
     * rather than copies of them.
     */
    public static Builder newBuilder(CameraSetting cameraSetting) {
        Builder builder = new Builder();
        builder.dualCamera = cameraSetting.isDualCamera();
        builder.rgbCameraId = cameraSetting.getRgbCameraId();
        builder.irCameraId = cameraSetting.getIrCameraId();
        builder.rgbCameraParam = cameraSetting.getRgbCameraParam();
        builder.irCameraParam = cameraSetting.getIrCameraParam();
        return builder;
    }


    /**
     * 构建者
     */
    public final static class Builder {
        /**
         * Builder fields start as false, 0, 0 and null, so build() with no calls gives a single
         * camera, both ids 0 and no params.
         */
        private boolean dualCamera;
        private int rgbCameraId;
        private int irCameraId;
        private CameraParam rgbCameraParam;
        private CameraParam irCameraParam;
        private CalibrationConfig calibrationConfig;

        public Builder dualCamera(boolean val) {
            dualCamera = val;
            return this;
        }

        public Builder rgbCameraId(int val) {
            rgbCameraId = val;
            return this;
        }

        public Builder irCameraId(int val) {
            irCameraId = val;
            return this;
        }

        public Builder rgbCameraParam(CameraParam val) {
            rgbCameraParam = val;
            return this;
        }

        public Builder irCameraParam(CameraParam val) {
            irCameraParam = val;
            return this;
        }

        public CameraSetting build() {
            return new CameraSetting(this);
        }
    }

    public boolean isDualCamera() {
        return dualCamera;
    }

    public int getRgbCameraId() {
        return rgbCameraId;
    }

    public int getIrCameraId() {
        return irCameraId;
    }

    public CameraParam getRgbCameraParam() {
        return rgbCameraParam;
    }

    public CameraParam getIrCameraParam() {
        return irCameraParam;
    }

    /**
     * 格式化为可读的字符串
     * @return 格式化后的字符串
     */
    public String format() {
        // Both camera params must be non-null, since format is called on each; Locale.CHINA fixes
        // the locale used to render the values.
        return String.format(Locale.CHINA, "双目：%s，可见光ID：%d，红外ID：%d，可见光参数：%s，红外参数：%s", dualCamera, rgbCameraId, irCameraId, rgbCameraParam.format(), irCameraParam.format());
    }
}
