/*
 * Reads and writes four face-check thresholds through FacePreference under one preference name.
 * Each has a default when unset: minimum light 70, maximum light 210, light contrast 80 and blur
 * 0.3. The setters clamp light values to 0..255 and blur to 0..1 before writing. They do not
 * compare the minimum with the maximum; FaceConfigUseCase does that. Building an instance
 * initializes the shared FacePreference with the given context.
 */
package com.syvotro.android.face.face_engine.config;

import android.content.Context;

import com.syvotro.android.face.face_engine.FacePreference;

public class FaceConfigStorage {

    private static final String KEY_SP_NAME = "FaceConfigStorage";
    private static final String KEY_MIN_LIGHT = "FaceConfigStorageMinLight";
    private static final String KEY_MAX_LIGHT = "FaceConfigStorageMaxLight";
    private static final String KEY_MAX_LIGHT_CONTRAST = "FaceConfigStorageMaxLightContrast";
    private static final String KEY_MAX_FACE_BLUR_PERCENT = "FaceConfigStorageMaxFaceBlurPercent";

    public FaceConfigStorage(Context context) {
        // Runs the FacePreference init with this context before any getter or setter is used.
        FacePreference.getInstance().init(context);
    }

    /**
     * 获取最小光线阈值
     * @return 光线阈值
     */
    public int getMinLight() {
        return FacePreference.getInstance().getInt(KEY_SP_NAME, KEY_MIN_LIGHT, 70);
    }

    /**
     * 设置最小光线阈值
     * @param minLight 设置最小光线阈值，范围0-255
     */
    public void setMinLight(int minLight) {
        // Clamps before saving, so 300 is stored as 255 and -5 as 0.
        if (minLight > 255) {
            minLight = 255;
        }
        if (minLight < 0) {
            minLight = 0;
        }
        FacePreference.getInstance().putInt(KEY_SP_NAME, KEY_MIN_LIGHT, minLight);
    }

    /**
     * 获取最大光线阈值
     * @return 光线阈值
     */
    public int getMaxLight() {
        return FacePreference.getInstance().getInt(KEY_SP_NAME, KEY_MAX_LIGHT, 210);
    }

    /**
     * 设置最大光线阈值
     * @param maxLight 设置最大光线阈值，范围0-255
     */
    public void setMaxLight(int maxLight) {
        // Same clamp as the minimum: any value outside 0..255 is moved to the nearer end.
        if (maxLight > 255) {
            maxLight = 255;
        }
        if (maxLight < 0) {
            maxLight = 0;
        }
        FacePreference.getInstance().putInt(KEY_SP_NAME, KEY_MAX_LIGHT, maxLight);
    }

    /**
     * 获取最大光线对比度阈值
     * @return 光线对比度阈值
     */
    public int getMaxLightContrast() {
        return FacePreference.getInstance().getInt(KEY_SP_NAME, KEY_MAX_LIGHT_CONTRAST, 80);
    }

    /**
     * 设置最大光线对比度阈值
     * @param maxLightContrast 设置最大光线对比度阈值，范围0-255
     */
    public void setMaxLightContrast(int maxLightContrast) {
        // Same clamp: 256 becomes 255 and -1 becomes 0.
        if (maxLightContrast > 255) {
            maxLightContrast = 255;
        }
        if (maxLightContrast < 0) {
            maxLightContrast = 0;
        }
        FacePreference.getInstance().putInt(KEY_SP_NAME, KEY_MAX_LIGHT_CONTRAST, maxLightContrast);
    }

    /**
     * 获取最大模糊度阈值
     * @return 最大模糊度阈值
     */
    public float getMaxFaceBlurPercent() {
        // Returns 0.3 when never saved.
        return FacePreference.getInstance().getFloat(KEY_SP_NAME, KEY_MAX_FACE_BLUR_PERCENT, .3f);
    }

    /**
     * 设置最大模糊度阈值
     * @param maxFaceBlurPercent 模糊度阈值，0~1
     */
    public void setMaxFaceBlurPercent(float maxFaceBlurPercent) {
        // Clamps to a fraction, so 1.4 is stored as 1 and -0.2 as 0.
        if (maxFaceBlurPercent > 1) {
            maxFaceBlurPercent = 1;
        }
        if (maxFaceBlurPercent < 0) {
            maxFaceBlurPercent = 0;
        }
        FacePreference.getInstance().putFloat(KEY_SP_NAME, KEY_MAX_FACE_BLUR_PERCENT, maxFaceBlurPercent);
    }
}
