/*
 * Builds the calibration transition table as entries of from state, event, to state and ordered
 * action names. A normal run goes STOP, permission check, waiting for the preview UI, waiting for
 * a frame, then calibrating. It loops between calibrating and waiting for a frame until
 * calibration succeeds and returns to STOP. Stop entries exist for STOP and for the three states
 * after the permission check, and each undoes only what that state has started.
 */
package com.syvotro.android.face.rgb_ir_calibration.state_machine;

import com.syvotro.android.state_machine.Transition;
import com.syvotro.android.state_machine.TransitionsUtil;

import java.util.List;

public class CalibrationTransitions {

    public static List<Transition<CalibrationState, CalibrationEvent>> create() {
        TransitionsUtil<CalibrationState, CalibrationEvent> transitionsUtil = new TransitionsUtil<>();

        // The request is copied before the permission check, so both steps run in that order on
        // every start.
        transitionsUtil.add(
                CalibrationState.STOP,
                CalibrationEvent.ON_REQUEST_START,
                CalibrationState.CHECKING_CAMERA_PERMISSION,
                "doCopyTempRequest",
                "doCheckCameraPermission"
        );

        // Only a granted permission leads on toward the UI, and the calibration reset runs before
        // doShowUi.
        transitionsUtil.add(
                CalibrationState.CHECKING_CAMERA_PERMISSION,
                CalibrationEvent.ON_CAMERA_PERMISSION_GRANTED,
                CalibrationState.WAITING_FOR_PREVIEW_UI,
                "doResetCalibration",
                "doShowUi"
        );

        // A denial returns straight to STOP and only reports cancellation, because at this point
        // neither the UI nor the camera has been started.
        transitionsUtil.add(
                CalibrationState.CHECKING_CAMERA_PERMISSION,
                CalibrationEvent.ON_CAMERA_PERMISSION_NOT_GRANTED,
                CalibrationState.STOP,
                "doNotifyCallbackCanceled"
        );

        // The camera starts only on ON_PREVIEW_UI_READY, so it never runs before the preview UI
        // exists.
        transitionsUtil.add(
                CalibrationState.WAITING_FOR_PREVIEW_UI,
                CalibrationEvent.ON_PREVIEW_UI_READY,
                CalibrationState.WAITING_FOR_FRAME,
                "doStartCamera"
        );

        transitionsUtil.add(
                CalibrationState.WAITING_FOR_FRAME,
                CalibrationEvent.ON_RECEIVE_RGB_AND_IR_FRAME,
                CalibrationState.CALIBRATING,
                "doCalibration"
        );

        // A failed attempt goes back to WAITING_FOR_FRAME, so the next RGB and IR frame pair
        // starts another attempt.
        transitionsUtil.add(
                CalibrationState.CALIBRATING,
                CalibrationEvent.ON_CALIBRATE_FAILED,
                CalibrationState.WAITING_FOR_FRAME,
                "doShowNoCalibration"
        );

        // In-progress also goes back to wait for another frame and differs from failure only in
        // what it shows.
        transitionsUtil.add(
                CalibrationState.CALIBRATING,
                CalibrationEvent.ON_CALIBRATE_IN_PROGRESS,
                CalibrationState.WAITING_FOR_FRAME,
                "doShowInProgress"
        );

        // Success runs six actions in this order: save, show result, stop camera, reset, remove
        // UI, and only then notify the callback.
        transitionsUtil.add(
                CalibrationState.CALIBRATING,
                CalibrationEvent.ON_CALIBRATE_SUCCEED,
                CalibrationState.STOP,
                "doSaveResult",
                "doShowFinishResult",
                "doStopCamera",
                "doResetCalibration",
                "doRemoveUi",
                "doNotifyCallbackSucceed"
        );

        // A stop while already in STOP still removes the UI and reports cancellation, as a
        // self-transition rather than an ignored event.
        transitionsUtil.add(
                CalibrationState.STOP,
                CalibrationEvent.ON_REQUEST_STOP,
                CalibrationState.STOP,
                "doRemoveUi",
                "doNotifyCallbackCanceled"
        );

        // The camera has not started yet in this state, so only the UI is removed before
        // cancellation is reported.
        transitionsUtil.add(
                CalibrationState.WAITING_FOR_PREVIEW_UI,
                CalibrationEvent.ON_REQUEST_STOP,
                CalibrationState.STOP,
                "doRemoveUi",
                "doNotifyCallbackCanceled"
        );

        // In the camera-running states the camera is stopped first, then the UI removed, then the
        // callback told.
        transitionsUtil.add(
                CalibrationState.WAITING_FOR_FRAME,
                CalibrationEvent.ON_REQUEST_STOP,
                CalibrationState.STOP,
                "doStopCamera",
                "doRemoveUi",
                "doNotifyCallbackCanceled"
        );

        transitionsUtil.add(
                CalibrationState.CALIBRATING,
                CalibrationEvent.ON_REQUEST_STOP,
                CalibrationState.STOP,
                "doStopCamera",
                "doRemoveUi",
                "doNotifyCallbackCanceled"
        );

        return transitionsUtil.toList();
    }
}
