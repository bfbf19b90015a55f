/*
 * Display operations a calibration run drives: show, remove, and a text message.
 */
package com.syvotro.android.face.rgb_ir_calibration.ui;

public interface CalibrationUi {

    void showUi();

    void removeUi();

    void showMessage(String message);

}
