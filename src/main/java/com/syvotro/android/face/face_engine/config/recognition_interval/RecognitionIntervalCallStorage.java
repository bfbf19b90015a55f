/*
 * Persists the interval as a long in FacePreference and reads 0 when nothing is stored; notSet
 * tells an untouched setting from a stored one.
 */
package com.syvotro.android.face.face_engine.config.recognition_interval;

import android.content.Context;

import com.syvotro.android.face.face_engine.FacePreference;

public class RecognitionIntervalCallStorage {
    private static final String KEY_SP_NAME = "FaceRecognizeInterval";
    private static final String KEY_INTERVAL = "FaceRecognizeInterval";


    public RecognitionIntervalCallStorage(Context context) {
        FacePreference.getInstance().init(context);
    }

    public long getInterval() {
        return FacePreference.getInstance().getLong(KEY_SP_NAME, KEY_INTERVAL, 0L);
    }

    /**
     * Null is stored as 0, so afterwards notSet returns false and getInterval returns 0.
     */
    public void setInterval(Long interval) {
        if (interval != null) {
            FacePreference.getInstance().putLong(KEY_SP_NAME, KEY_INTERVAL, interval);
        } else {
            FacePreference.getInstance().putLong(KEY_SP_NAME, KEY_INTERVAL, 0L);
        }
    }

    /**
     * Uses -1 as the missing-value default, so an explicitly stored -1 would also read as not set.
     */
    public boolean notSet() {
        return FacePreference.getInstance().getLong(KEY_SP_NAME, KEY_INTERVAL, -1L) == -1L;
    }

}
