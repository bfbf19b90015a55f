/*
 * Contract that FaceConfigUseCase drives: show with the current thresholds, display calibration
 * values, and stop to close the screen.
 */
package com.syvotro.android.face.face_engine.config;

import com.syvotro.android.face.rgb_ir_calibration.CalibrationConfig;

public interface FaceConfigUi {
    void show(int minLight, int maxLight, int maxLightContrast, float maxFaceBlurPercent);
    @Deprecated
    void showIrConfig(float leftRightK, float leftRightB, float topBottomK, float topBottomB);

    void showIrConfig(CalibrationConfig calibrationConfig);
    void stop();
}
