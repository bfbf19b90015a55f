/*
 * Receives the flag read back from storage once the user confirms a choice.
 */
package com.syvotro.android.face.face_engine.config.live_enable;

public interface LiveEnableCallback {
    void onLiveEnabledChanged(boolean isLiveEnabled);
}
