/*
 * Lists camera states in two groups: ToPreview_ states lead a camera to a running preview,
 * including preview UI checks, and ToOpen_ states only open and configure it. CameraStateMachine's
 * parser maps these constant names back to states, so renaming a constant changes which names it
 * accepts.
 */
package com.melvenex.canteen.camera.state_machine;

import com.syvotro.android.state_machine.State;

public enum CameraStateMachineState implements State{
    ToPreview_CheckingPermission,
    ToPreview_RequestingPermission,
    ToPreview_PermissionCanceled,
    ToPreview_ConfiguringCamera,
    ToPreview_CameraConfigured,
    ToPreview_CheckingPreviewUi,
    ToPreview_OpeningCamera,
    ToPreview_ConfirmedPreviewing,
    ToPreview_Previewing,
    ToPreview_PermissionRefused,
    ToPreview_CameraReleased,
    ToPreview_SettingPreviewUi,
    ToPreview_StartingPreview,


    ToOpen_RequestingPermission,
    ToOpen_PermissionCanceled,
    ToOpen_CheckingPermission,
    ToOpen_ConfiguringCamera,
    ToOpen_CameraConfigured,
    ToOpen_OpeningCamera,
    ToOpen_PermissionRefused,
    ToOpen_CameraReleased,
    /**
     * Every state shares the empty onEnter and onExit below, so entering or leaving any state runs
     * no code here.
     */
    ;

    /**
     * 进入该状态时，可能需要执行的代码
     */
    @Override
    public void onEnter() {

    }

    /**
     * 离开该状态时，可能需要执行的代码
     */
    @Override
    public void onExit() {

    }
}
