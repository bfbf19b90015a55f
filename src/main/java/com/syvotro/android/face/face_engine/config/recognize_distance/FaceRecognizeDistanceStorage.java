/*
 * Stores the chosen distance level as its ordinal in FacePreference. On construction it migrates a
 * value left in the older, separate SharedPreferences file. Reads fall back to
 * FaceRecognizeDistance.DEFAULT.
 */
package com.syvotro.android.face.face_engine.config.recognize_distance;

import android.content.Context;

import com.syvotro.android.face.face_engine.FacePreference;

public class FaceRecognizeDistanceStorage {
    private static final String KEY_SP_NAME = "FaceRecognizeDistanceStorage";
    private static final String KEY_LEVEL = "FaceRecognizeDistance";

    public FaceRecognizeDistanceStorage(Context context) {
        FacePreference.getInstance().init(context);
        // 判断是否迁移旧数据
        final LegacyFaceRecognizeDistanceStorage legacyFaceRecognizeDistanceStorage = new LegacyFaceRecognizeDistanceStorage(context);
        // Copies only when the new store is empty, so an existing setting is never overwritten by
        // the old one.
        if (notSet() && legacyFaceRecognizeDistanceStorage.isSet()) {
            final FaceRecognizeDistance distance = legacyFaceRecognizeDistanceStorage.getDistance();
            if (distance != null) {
                setDistance(distance);
            }
        }
        // Runs on every construction and only after the copy above; clearing first would lose a
        // value not yet migrated.
        legacyFaceRecognizeDistanceStorage.delete();
    }

    public FaceRecognizeDistance getDistance() {
        // An absent ordinal and an out-of-range one both resolve to DEFAULT through valueOf(int).
        final int ordinal = FacePreference.getInstance().getInt(KEY_SP_NAME, KEY_LEVEL, FaceRecognizeDistance.DEFAULT.ordinal());
        return FaceRecognizeDistance.valueOf(ordinal);
    }

    public void setDistance(FaceRecognizeDistance distance) {
        if (distance != null) {
            FacePreference.getInstance().putInt(KEY_SP_NAME, KEY_LEVEL, distance.ordinal());
        }
    }

    /**
     * No ordinal is negative, so -1 marks an empty entry.
     */
    public boolean notSet() {
        return FacePreference.getInstance().getInt(KEY_SP_NAME, KEY_LEVEL, -1) == -1;
    }
}
