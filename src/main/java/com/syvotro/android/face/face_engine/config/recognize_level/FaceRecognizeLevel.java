/*
 * Twenty ordered recognition levels, from LEVEL_01 to LEVEL_20, with a lookup that turns a stored
 * ordinal back into its constant.
 */
package com.syvotro.android.face.face_engine.config.recognize_level;

import android.util.SparseArray;

/**
 * 人脸识别等级
 */
public enum FaceRecognizeLevel {
    LEVEL_01,
    LEVEL_02,
    LEVEL_03,
    LEVEL_04,
    LEVEL_05,
    LEVEL_06,
    LEVEL_07,
    LEVEL_08,
    LEVEL_09,
    LEVEL_10,
    LEVEL_11,
    LEVEL_12,
    LEVEL_13,
    LEVEL_14,//标准
    LEVEL_15,
    LEVEL_16,
    LEVEL_17,
    LEVEL_18,
    LEVEL_19,
    LEVEL_20,
    ;

    public static FaceRecognizeLevel DEFAULT = FaceRecognizeLevel.LEVEL_14;

    /**
     * The static block fills this once, so key i holds the constant whose ordinal is i.
     */
    private static SparseArray<FaceRecognizeLevel> values = new SparseArray<>();
    static {
        FaceRecognizeLevel[] levels = FaceRecognizeLevel.values();
        for (FaceRecognizeLevel level : levels)
        {
            values.put(level.ordinal(), level);
        }
    }

    public static FaceRecognizeLevel valueOf(int ordinal){
        // An ordinal outside 0..19, such as -1 or 25, falls back to LEVEL_01, so this lookup never
        // returns null.
        return values.get(ordinal, LEVEL_01);
    }
}
