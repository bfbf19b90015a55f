/*
 * Receives the outcome of a calibration run: the resulting config on success, or a cancel.
 */
package com.syvotro.android.face.rgb_ir_calibration;

public interface CalibrationCallback {
    void onFinished(CalibrationConfig config);

    void onCanceled();
}
