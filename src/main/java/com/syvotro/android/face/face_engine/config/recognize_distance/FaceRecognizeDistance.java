/*
 * Eleven ordered distance levels, each with a display label, and LEVEL_09 as the fallback DEFAULT.
 */
package com.syvotro.android.face.face_engine.config.recognize_distance;

import java.util.HashMap;
import java.util.Map;

public enum FaceRecognizeDistance {
    LEVEL_01("识别距离01"),
    LEVEL_02("识别距离02"),
    LEVEL_03("识别距离03"),
    LEVEL_04("识别距离04"),
    LEVEL_05("识别距离05"),
    LEVEL_06("识别距离06"),
    LEVEL_07("识别距离07"),
    LEVEL_08("识别距离08"),
    LEVEL_09("识别距离09"),
    LEVEL_10("识别距离10"),
    LEVEL_11("识别距离11"),;

    public static FaceRecognizeDistance DEFAULT = LEVEL_09;

    /**
     * Filled in the static block below from each constant's ordinal, after all constants exist.
     */
    private static Map<Integer, FaceRecognizeDistance> values = new HashMap<>();

    static {
        FaceRecognizeDistance[] distances = FaceRecognizeDistance.values();
        for (FaceRecognizeDistance distance : distances) {
            values.put(distance.ordinal(), distance);
        }
    }

    /**
     * Overloads the built-in valueOf(String) and is keyed by ordinal. 0 to 10 return a level, and
     * anything else, such as -1 or 11, returns DEFAULT. Stored settings are ordinals, so
     * reordering the constants changes what saved values mean.
     */
    public static FaceRecognizeDistance valueOf(int ordinal) {
        final FaceRecognizeDistance distance = values.get(ordinal);
        return distance != null ? distance : DEFAULT;
    }

    private String name;

    FaceRecognizeDistance(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
