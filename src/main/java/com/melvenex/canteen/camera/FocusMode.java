/*
 * Lists the one focus mode the camera code can request.
 */
package com.melvenex.canteen.camera;

/**
 * Focus modes CameraUtil can set; FocusModeConverter maps each to its Camera.Parameters value.
 */
public enum FocusMode {
    CONTINUOUS_VIDEO
}
