/*
 * Older store for the level, kept in a private SharedPreferences file with synchronous commits,
 * which FaceRecognizeLevelStorage reads to migrate a value before clearing it.
 */
package com.syvotro.android.face.face_engine.config.recognize_level;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * 人脸识别等级存储(兼容旧版本使用)
 */
@Deprecated
class LegacyFaceRecognizeLevelStorage {
    private static final String KEY_SP_NAME = "FaceRecognizeLevelStorage";
    private static final String KEY_LEVEL = "FaceRecognizeLevel";

    private SharedPreferences sharedPreferences;

    public LegacyFaceRecognizeLevelStorage(Context context){
        sharedPreferences = context.getSharedPreferences(KEY_SP_NAME, Context.MODE_PRIVATE);
    }

    @SuppressLint("ApplySharedPref")
    public void saveFaceRecognizeLevel(FaceRecognizeLevel level){
        if(level==null){
            return;
        }
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(KEY_LEVEL, level.ordinal());
        editor.commit();
    }

    public FaceRecognizeLevel getFaceRecognizeLevel(){
        // A missing entry reads as LEVEL_14, and no DEFAULT floor is applied here, so a stored
        // LEVEL_03 migrates unchanged and is only floored when the new store reads it.
        int ordinal = sharedPreferences.getInt(KEY_LEVEL, FaceRecognizeLevel.LEVEL_14.ordinal());
        return FaceRecognizeLevel.valueOf(ordinal);
    }

    public boolean isSet() {
        return sharedPreferences.getInt(KEY_LEVEL, -1) != -1;
    }

    public void delete() {
        // Clears the whole preferences file, not only KEY_LEVEL, and commits synchronously.
        sharedPreferences.edit().clear().commit();
    }
}
