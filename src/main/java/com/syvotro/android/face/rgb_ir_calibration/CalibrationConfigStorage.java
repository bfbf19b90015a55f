/*
 * Persists a CalibrationConfig as four floats, each under its own key, in the FacePreference store
 * named FaceConfigStorage. The constructor initialises the FacePreference singleton with the given
 * context, so the store is ready before any read or write here. setConfig overwrites all four
 * values, and setDefaultConfig writes only the keys not yet present. isSet reports whether all
 * four keys exist, and getCalibrationConfig reads them back, using 0 for any missing key.
 */
package com.syvotro.android.face.rgb_ir_calibration;

import android.content.Context;

import com.syvotro.android.face.face_engine.FacePreference;

public class CalibrationConfigStorage {
    private static final String KEY_SP_NAME = "FaceConfigStorage";
    private static final String KEY_LEFT_RIGHT_K = "FaceConfigStorageLeftRightK";
    private static final String KEY_LEFT_RIGHT_B = "FaceConfigStorageLeftRightB";
    private static final String KEY_TOP_BOTTOM_K = "FaceConfigStorageTopBottomK";
    private static final String KEY_TOP_BOTTOM_B = "FaceConfigStorageTopBottomB";

    public CalibrationConfigStorage(Context context) {
        FacePreference.getInstance().init(context);
    }

    /**
     * Writes the four values one key at a time, replacing whatever was stored before.
     */
    public void setConfig(CalibrationConfig calibrationConfig) {
        FacePreference.getInstance().putFloat(KEY_SP_NAME, KEY_LEFT_RIGHT_K, calibrationConfig.getLeftRightK());
        FacePreference.getInstance().putFloat(KEY_SP_NAME, KEY_LEFT_RIGHT_B, calibrationConfig.getLeftRightB());
        FacePreference.getInstance().putFloat(KEY_SP_NAME, KEY_TOP_BOTTOM_K, calibrationConfig.getTopBottomK());
        FacePreference.getInstance().putFloat(KEY_SP_NAME, KEY_TOP_BOTTOM_B, calibrationConfig.getTopBottomB());
    }

    /**
     * Needs every key; a store holding only some of them reports false, even though
     * getCalibrationConfig still returns a config with zeros filled in.
     */
    public boolean isSet() {
        return FacePreference.getInstance().isSet(KEY_SP_NAME, KEY_LEFT_RIGHT_K) &&
                FacePreference.getInstance().isSet(KEY_SP_NAME, KEY_LEFT_RIGHT_B) &&
                FacePreference.getInstance().isSet(KEY_SP_NAME, KEY_TOP_BOTTOM_K) &&
                FacePreference.getInstance().isSet(KEY_SP_NAME, KEY_TOP_BOTTOM_B);
    }

    /**
     * Missing keys read as 0, so on an empty store this returns a config whose isZero() is true.
     */
    public CalibrationConfig getCalibrationConfig() {
        return CalibrationConfig.newBuilder()
                .leftRightK(FacePreference.getInstance().getFloat(KEY_SP_NAME, KEY_LEFT_RIGHT_K, 0))
                .leftRightB(FacePreference.getInstance().getFloat(KEY_SP_NAME, KEY_LEFT_RIGHT_B, 0))
                .topBottomK(FacePreference.getInstance().getFloat(KEY_SP_NAME, KEY_TOP_BOTTOM_K, 0))
                .topBottomB(FacePreference.getInstance().getFloat(KEY_SP_NAME, KEY_TOP_BOTTOM_B, 0))
                .build();
    }

    /**
     * Fills gaps key by key and never overwrites a stored value; for example, if only LeftRightK
     * was saved, it stays, and the other three come from calibrationConfig.
     */
    public void setDefaultConfig(CalibrationConfig calibrationConfig) {
        if (!FacePreference.getInstance().isSet(KEY_SP_NAME, KEY_LEFT_RIGHT_K)) {
            FacePreference.getInstance().putFloat(KEY_SP_NAME, KEY_LEFT_RIGHT_K, calibrationConfig.getLeftRightK());
        }

        if (!FacePreference.getInstance().isSet(KEY_SP_NAME, KEY_LEFT_RIGHT_B)) {
            FacePreference.getInstance().putFloat(KEY_SP_NAME, KEY_LEFT_RIGHT_B, calibrationConfig.getLeftRightB());
        }

        if (!FacePreference.getInstance().isSet(KEY_SP_NAME, KEY_TOP_BOTTOM_K)) {
            FacePreference.getInstance().putFloat(KEY_SP_NAME, KEY_TOP_BOTTOM_K, calibrationConfig.getTopBottomK());
        }

        if (!FacePreference.getInstance().isSet(KEY_SP_NAME, KEY_TOP_BOTTOM_B)) {
            FacePreference.getInstance().putFloat(KEY_SP_NAME, KEY_TOP_BOTTOM_B, calibrationConfig.getTopBottomB());
        }
    }
}
