/*
 * Builds the camera state machine's table as rows of from-state, event, to-state and named
 * actions, which CameraUtil runs. States come in a ToPreview family, which ends in a confirmed
 * preview, and a ToOpen family, which stops once the camera is configured; start and open requests
 * move a state from one family to the other. The table is only returned as a list, so nothing here
 * runs an action or keeps state.
 */
package com.melvenex.canteen.camera.state_machine;

import com.syvotro.android.state_machine.Transition;
import com.syvotro.android.state_machine.TransitionsUtil;

import java.util.List;

import static com.melvenex.canteen.camera.state_machine.CameraStateMachineEvent.*;
import static com.melvenex.canteen.camera.state_machine.CameraStateMachineState.*;

/**
 * The camera's built-in rules (CameraUtil runs the actions).
 * <p>
 * To preview: check (or ask for) the camera permission, open the camera (retrying every second
 * until it opens), set its parameters, wait for the preview UI to be ready, attach it, start the
 * preview, and watch for the first frame. Without frames for 3 s the preview is restarted. Stopping
 * the preview keeps the camera open (ToOpen_CameraConfigured), from where a start request previews
 * again. A camera error releases and reopens the camera. A release request releases it from any
 * state. The ToOpen states open the camera without previewing.
 */
public class CameraStateMachineTransitions {

    /**
     * Order matters: the pending reopen and the frame watchdog are cancelled before the preview
     * stops, and the preview stops before the camera is released.
     */
    private static final String[] RELEASE = {
            "doCancelReopen", "doStopWaitingForPreviewData", "doStopPreview", "doReleaseCamera"};
    /**
     * Tears down like RELEASE but ends by scheduling a new open instead of cancelling one; the
     * error rows below target an OpeningCamera state so that open lands there.
     */
    private static final String[] REOPEN = {
            "doStopWaitingForPreviewData", "doStopPreview", "doReleaseCamera", "doReopenWithDelay"};

    private CameraStateMachineTransitions() {
    }

    public static List<Transition<CameraStateMachineState, CameraStateMachineEvent>> create() {
        TransitionsUtil<CameraStateMachineState, CameraStateMachineEvent> t = new TransitionsUtil<>();

        // Permission, then open, for a preview.
        t.add(ToPreview_CameraReleased, ON_REQUEST_START_PREVIEW, ToPreview_CheckingPermission, "doCheckPermission");
        // Refused and canceled permission are resting states; only a new start request asks again,
        // so a denial never loops straight back into the request.
        t.add(ToPreview_PermissionRefused, ON_REQUEST_START_PREVIEW, ToPreview_CheckingPermission, "doCheckPermission");
        t.add(ToPreview_PermissionCanceled, ON_REQUEST_START_PREVIEW, ToPreview_CheckingPermission, "doCheckPermission");
        t.add(ToPreview_CheckingPermission, ON_ALREADY_HAVE_PERMISSION, ToPreview_OpeningCamera, "doOpenCamera");
        t.add(ToPreview_CheckingPermission, ON_NO_PERMISSION, ToPreview_RequestingPermission, "doRequestPermission");
        t.add(ToPreview_RequestingPermission, ON_GRANT_PERMISSION, ToPreview_OpeningCamera, "doOpenCamera");
        t.add(ToPreview_RequestingPermission, ON_DENY_PERMISSION, ToPreview_PermissionRefused);
        t.add(ToPreview_RequestingPermission, ON_CANCEL_PERMISSION, ToPreview_PermissionCanceled);
        // A failed open stays in OpeningCamera and only schedules a retry; the next row turns an
        // ON_REQUEST_OPEN_CAMERA in this state into another open attempt.
        t.add(ToPreview_OpeningCamera, ON_CAMERA_OPEN_FAILED, ToPreview_OpeningCamera, "doReopenWithDelay");
        t.add(ToPreview_OpeningCamera, ON_REQUEST_OPEN_CAMERA, ToPreview_OpeningCamera, "doOpenCamera");
        // doSetErrorCallback runs first, so the camera has its error callback before configuration
        // begins.
        t.add(ToPreview_OpeningCamera, ON_CAMERA_OPEN_SUCCEED, ToPreview_ConfiguringCamera,
                "doSetErrorCallback", "doSetParameters");
        // Parameters the camera refuses leave its defaults, which still preview.
        t.add(ToPreview_ConfiguringCamera, ON_SET_PARAMETERS_SUCCEED, ToPreview_CameraConfigured,
                "doNotifyCallbackCameraOpened", "doResetRequestPreviewUiDelay", "doRequestPreviewUi");
        t.add(ToPreview_ConfiguringCamera, ON_SET_PARAMETERS_FAILED, ToPreview_CameraConfigured,
                "doNotifyCallbackCameraOpened", "doResetRequestPreviewUiDelay", "doRequestPreviewUi");

        // Preview UI, then preview.
        t.add(ToPreview_CameraConfigured, ON_GET_PREVIEW_UI, ToPreview_CheckingPreviewUi, "doCheckIfPreviewUiReady");
        t.add(ToPreview_CameraConfigured, ON_NO_PREVIEW, ToPreview_StartingPreview, "doStartPreview");
        t.add(ToPreview_CheckingPreviewUi, ON_PREVIEW_UI_READY, ToPreview_SettingPreviewUi, "doSetPreviewUi");
        // Each UI failure raises the delay before the next UI request, while every fresh start
        // resets it, so repeated failures back off.
        t.add(ToPreview_CheckingPreviewUi, ON_PREVIEW_UI_DESTROY, ToPreview_CameraConfigured,
                "doIncreaseRequestPreviewUiDelay", "doRequestPreviewUi");
        t.add(ToPreview_SettingPreviewUi, ON_PREVIEW_UI_SET_SUCCEED, ToPreview_StartingPreview, "doStartPreview");
        t.add(ToPreview_SettingPreviewUi, ON_PREVIEW_UI_SET_FAILED, ToPreview_CameraConfigured,
                "doIncreaseRequestPreviewUiDelay", "doRequestPreviewUi");
        t.add(ToPreview_StartingPreview, ON_START_PREVIEW_SUCCEED, ToPreview_Previewing, "doStartWaitingForPreviewData");
        t.add(ToPreview_StartingPreview, ON_START_PREVIEW_FAILED, ToPreview_CameraConfigured,
                "doStopPreview", "doIncreaseRequestPreviewUiDelay", "doRequestPreviewUi");
        t.add(ToPreview_Previewing, ON_RECEIVE_PREVIEW_DATA, ToPreview_ConfirmedPreviewing, "doStopWaitingForPreviewData");
        // No frame arrived in time: stop and reattach the UI, which leads back through
        // StartingPreview and a new watchdog.
        t.add(ToPreview_Previewing, ON_NO_PREVIEW_DATA, ToPreview_SettingPreviewUi, "doStopPreview", "doSetPreviewUi");

        // While previewing.
        t.add(ToPreview_Previewing, ON_REQUEST_TAKE_PICTURE, ToPreview_Previewing, "doTakePicture");
        t.add(ToPreview_ConfirmedPreviewing, ON_REQUEST_TAKE_PICTURE, ToPreview_ConfirmedPreviewing, "doTakePicture");
        // In all four states the UI may already be attached, so losing the UI or stopping the
        // preview tears the preview down with the same actions.
        for (CameraStateMachineState previewing : new CameraStateMachineState[]{
                ToPreview_SettingPreviewUi, ToPreview_StartingPreview, ToPreview_Previewing, ToPreview_ConfirmedPreviewing}) {
            t.add(previewing, ON_PREVIEW_UI_DESTROY, ToPreview_CameraConfigured,
                    "doStopWaitingForPreviewData", "doStopPreview", "doIncreaseRequestPreviewUiDelay", "doRequestPreviewUi");
            t.add(previewing, ON_REQUEST_STOP_PREVIEW, ToOpen_CameraConfigured,
                    "doStopWaitingForPreviewData", "doStopPreview");
        }
        // Before the UI is attached there is no preview to stop, so these only switch to the
        // open-only family.
        t.add(ToPreview_CameraConfigured, ON_REQUEST_STOP_PREVIEW, ToOpen_CameraConfigured);
        t.add(ToPreview_CheckingPreviewUi, ON_REQUEST_STOP_PREVIEW, ToOpen_CameraConfigured);

        // Open only.
        t.add(ToPreview_CameraReleased, ON_REQUEST_OPEN_CAMERA, ToOpen_CheckingPermission, "doCheckPermission");
        t.add(ToOpen_CameraReleased, ON_REQUEST_OPEN_CAMERA, ToOpen_CheckingPermission, "doCheckPermission");
        t.add(ToOpen_PermissionRefused, ON_REQUEST_OPEN_CAMERA, ToOpen_CheckingPermission, "doCheckPermission");
        t.add(ToOpen_PermissionCanceled, ON_REQUEST_OPEN_CAMERA, ToOpen_CheckingPermission, "doCheckPermission");
        t.add(ToOpen_CheckingPermission, ON_ALREADY_HAVE_PERMISSION, ToOpen_OpeningCamera, "doOpenCamera");
        t.add(ToOpen_CheckingPermission, ON_NO_PERMISSION, ToOpen_RequestingPermission, "doRequestPermission");
        t.add(ToOpen_RequestingPermission, ON_GRANT_PERMISSION, ToOpen_OpeningCamera, "doOpenCamera");
        t.add(ToOpen_RequestingPermission, ON_DENY_PERMISSION, ToOpen_PermissionRefused);
        t.add(ToOpen_RequestingPermission, ON_CANCEL_PERMISSION, ToOpen_PermissionCanceled);
        t.add(ToOpen_OpeningCamera, ON_CAMERA_OPEN_FAILED, ToOpen_OpeningCamera, "doReopenWithDelay");
        t.add(ToOpen_OpeningCamera, ON_REQUEST_OPEN_CAMERA, ToOpen_OpeningCamera, "doOpenCamera");
        t.add(ToOpen_OpeningCamera, ON_CAMERA_OPEN_SUCCEED, ToOpen_ConfiguringCamera,
                "doSetErrorCallback", "doSetParameters");
        t.add(ToOpen_ConfiguringCamera, ON_SET_PARAMETERS_SUCCEED, ToOpen_CameraConfigured, "doNotifyCallbackCameraOpened");
        t.add(ToOpen_ConfiguringCamera, ON_SET_PARAMETERS_FAILED, ToOpen_CameraConfigured, "doNotifyCallbackCameraOpened");
        // The camera is already open and configured, so starting a preview goes straight to
        // requesting the UI with a reset delay.
        t.add(ToOpen_CameraConfigured, ON_REQUEST_START_PREVIEW, ToPreview_CameraConfigured,
                "doResetRequestPreviewUiDelay", "doRequestPreviewUi");
        // A start request from an idle ToOpen state joins the ToPreview permission path.
        t.add(ToOpen_CameraReleased, ON_REQUEST_START_PREVIEW, ToPreview_CheckingPermission, "doCheckPermission");
        t.add(ToOpen_PermissionRefused, ON_REQUEST_START_PREVIEW, ToPreview_CheckingPermission, "doCheckPermission");
        t.add(ToOpen_PermissionCanceled, ON_REQUEST_START_PREVIEW, ToPreview_CheckingPermission, "doCheckPermission");

        // Errors: release and open again.
        for (CameraStateMachineState open : new CameraStateMachineState[]{
                ToPreview_ConfiguringCamera, ToPreview_CameraConfigured, ToPreview_CheckingPreviewUi,
                ToPreview_SettingPreviewUi, ToPreview_StartingPreview, ToPreview_Previewing,
                ToPreview_ConfirmedPreviewing}) {
            t.add(open, ON_ERROR, ToPreview_OpeningCamera, REOPEN);
        }
        t.add(ToOpen_ConfiguringCamera, ON_ERROR, ToOpen_OpeningCamera, REOPEN);
        t.add(ToOpen_CameraConfigured, ON_ERROR, ToOpen_OpeningCamera, REOPEN);

        // Release from anywhere.
        for (CameraStateMachineState state : CameraStateMachineState.values()) {
            if (state != ToPreview_CameraReleased) {
                t.add(state, ON_REQUEST_RELEASE_CAMERA, ToPreview_CameraReleased, RELEASE);
            }
        }
        return t.toList();
    }
}
