/*
 * Phases of one calibration run, starting in STOP; both hooks are empty, so all work happens in
 * transition actions.
 */
package com.syvotro.android.face.rgb_ir_calibration.state_machine;

import com.syvotro.android.state_machine.State;

public enum CalibrationState implements State {
    STOP,
    CHECKING_CAMERA_PERMISSION,
    WAITING_FOR_PREVIEW_UI,
    WAITING_FOR_FRAME,
    CALIBRATING
    ;

    @Override
    public void onEnter() {

    }

    @Override
    public void onExit() {

    }
}
