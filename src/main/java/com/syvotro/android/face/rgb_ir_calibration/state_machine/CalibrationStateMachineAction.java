/*
 * Steps the calibration transition table can run, referred to there by these exact method names as
 * strings, so a rename must change both places.
 */
package com.syvotro.android.face.rgb_ir_calibration.state_machine;

public interface CalibrationStateMachineAction {

    void doCopyTempRequest();

    void doNotifyCallbackCanceled();

    void doCheckCameraPermission();

    void doShowUi();

    void doRemoveUi();

    void doResetCalibration();

    void doCalibration();

    void doShowNoCalibration();

    void doStartCamera();

    void doStopCamera();

    void doShowInProgress();

    void doSaveResult();

    void doShowFinishResult();

    void doNotifyCallbackSucceed();

}
