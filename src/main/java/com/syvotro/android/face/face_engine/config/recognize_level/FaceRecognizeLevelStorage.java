/*
 * Persists the chosen level as its ordinal through FacePreference under a fixed group and key, and
 * migrates any value from the older SharedPreferences store when constructed. Reads never return a
 * level below DEFAULT, and notSet reports whether anything has been written yet.
 */
package com.syvotro.android.face.face_engine.config.recognize_level;

import android.content.Context;

import com.syvotro.android.face.face_engine.FacePreference;

/**
 * 人脸识别等级存储
 */
public class FaceRecognizeLevelStorage {
    private static final String KEY_SP_NAME = "FaceRecognizeLevelStorage";
    private static final String KEY_LEVEL = "FaceRecognizeLevel";

    public FaceRecognizeLevelStorage(Context context){
        FacePreference.getInstance().init(context);
        LegacyFaceRecognizeLevelStorage legacyFaceRecognizeLevelStorage = new LegacyFaceRecognizeLevelStorage(context);
        // Migrates only when the new store is empty, so a value already saved here wins over the
        // legacy one.
        if (notSet() && legacyFaceRecognizeLevelStorage.isSet()) {
            FaceRecognizeLevel faceRecognizeLevel = legacyFaceRecognizeLevelStorage.getFaceRecognizeLevel();
            if (faceRecognizeLevel != null) {
                saveFaceRecognizeLevel(faceRecognizeLevel);
            }
        }
        // Runs even when nothing was migrated, so every construction empties the legacy store.
        legacyFaceRecognizeLevelStorage.delete();
    }

    public void saveFaceRecognizeLevel(FaceRecognizeLevel level){
        if (level == null){
            return;
        }
        FacePreference.getInstance().putInt(KEY_SP_NAME, KEY_LEVEL, level.ordinal());
    }

    public FaceRecognizeLevel getFaceRecognizeLevel(){
        int ordinal = FacePreference.getInstance().getInt(KEY_SP_NAME, KEY_LEVEL, FaceRecognizeLevel.DEFAULT.ordinal());
        FaceRecognizeLevel faceRecognizeLevel = FaceRecognizeLevel.valueOf(ordinal);

        // Floors the result at DEFAULT: a stored 3 (LEVEL_04) reads back as LEVEL_14, while a
        // stored 17 (LEVEL_18) is returned unchanged.
        if (faceRecognizeLevel != null && faceRecognizeLevel.compareTo(FaceRecognizeLevel.DEFAULT) < 0) {
            faceRecognizeLevel = FaceRecognizeLevel.DEFAULT;
        }

        return faceRecognizeLevel;
    }

    public boolean notSet() {
        // saveFaceRecognizeLevel writes only ordinals from 0 upward, so -1 marks an absent entry.
        return FacePreference.getInstance().getInt(KEY_SP_NAME, KEY_LEVEL, -1) == -1;
    }
}
