/*
 * Persists one boolean switch in the FacePreference store under its own group and key; a missing
 * value reads as true.
 */
package com.syvotro.android.face.face_engine.config.live_enable;

import android.content.Context;

import com.syvotro.android.face.face_engine.FacePreference;

public class LiveEnableStorage {
    private static final String KEY_SP_NAME = "LiveEnable";
    private static final String KEY_LIVE = "Live";

    public LiveEnableStorage(Context context) {
        FacePreference.getInstance().init(context);
    }

    /**
     * Defaults to true, so the switch counts as enabled until something is written.
     */
    public boolean getLiveEnable() {
        return FacePreference.getInstance().getBoolean(KEY_SP_NAME, KEY_LIVE, true);
    }

    public void setLiveEnable(boolean isEnable) {
        FacePreference.getInstance().putBoolean(KEY_SP_NAME, KEY_LIVE, isEnable);
    }

    /**
     * True once any value, even false, has been stored, which tells a user's choice from the
     * default.
     */
    public boolean isSetManually() {
        return FacePreference.getInstance().isSet(KEY_SP_NAME, KEY_LIVE);
    }
}
