/*
 * Reads the distance level from a separate SharedPreferences file that uses the same name and key
 * strings as the newer storage. FaceRecognizeDistanceStorage reads this file to migrate the level
 * and then clears it.
 */
package com.syvotro.android.face.face_engine.config.recognize_distance;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * 旧版的数据存放逻辑，使用单独的 SharedPreferences 文件
 */
@Deprecated
class LegacyFaceRecognizeDistanceStorage {
    private static final String KEY_SP_NAME = "FaceRecognizeDistanceStorage";
    private static final String KEY_LEVEL = "FaceRecognizeDistance";

    private SharedPreferences sharedPreferences;

    public LegacyFaceRecognizeDistanceStorage(Context context) {
        sharedPreferences = context.getSharedPreferences(KEY_SP_NAME, Context.MODE_PRIVATE);
    }


    public FaceRecognizeDistance getDistance() {
        final int ordinal = sharedPreferences.getInt(KEY_LEVEL, FaceRecognizeDistance.DEFAULT.ordinal());
        return FaceRecognizeDistance.valueOf(ordinal);
    }

    @SuppressLint("ApplySharedPref")
    public void setDistance(FaceRecognizeDistance distance) {
        if (distance != null) {
            // commit writes synchronously, hence the lint suppression.
            sharedPreferences.edit().putInt(KEY_LEVEL, distance.ordinal()).commit();
        }
    }

    /**
     * No ordinal is negative, so -1 stands for a missing value.
     */
    public boolean isSet() {
        return sharedPreferences.getInt(KEY_LEVEL, -1) != -1;
    }

    public void delete() {
        // Clears every entry in the file, not just the level key, and writes synchronously so the
        // removal is done before returning.
        sharedPreferences.edit().clear().commit();
    }
}
