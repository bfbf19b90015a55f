/*
 * Maps a FocusMode to its Camera.Parameters focus-mode string; any other value, null included,
 * gives null.
 */
package com.melvenex.canteen.camera;

import android.hardware.Camera;

@SuppressWarnings("deprecation")
class FocusModeConverter {

    private FocusModeConverter() {
    }

    /**
     * null for no focus mode.
     */
    static String convert(FocusMode focusMode) {
        if (focusMode == FocusMode.CONTINUOUS_VIDEO) {
            return Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO;
        }
        return null;
    }
}
