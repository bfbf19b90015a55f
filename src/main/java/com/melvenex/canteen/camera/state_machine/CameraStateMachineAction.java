/*
 * Lists the side effects a camera state machine can ask for, from permission checks through
 * opening and configuring, preview UI setup, starting and stopping preview, reopen delays and
 * taking pictures. CameraStateMachine takes an implementation as its action handler.
 */
package com.melvenex.canteen.camera.state_machine;

public interface CameraStateMachineAction {
    void doCheckPermission();
    void doRequestPermission();
    void doOpenCamera();
    void doSetParameters();
    void doReleaseCamera();
    void doSetPreviewUi();
    void doRequestPreviewUi();
    void doModifyPreviewUi();
    void doStartPreview();
    void doCheckIfPreviewUiReady();
    void doNotifyCallbackCameraOpened();
    void doCancelReopen();
    void doReopenWithDelay();
    void doIncreaseRequestPreviewUiDelay();
    void doResetRequestPreviewUiDelay();
    void doStopPreview();
    void doSetErrorCallback();
    void doTakePicture();
    void doStartWaitingForPreviewData();
    void doStopWaitingForPreviewData();
}
