/*
 * Holds a process-wide log level that can be changed at runtime and starts at 6.
 */
package com.syvotro.android.face.face_engine;

public final class FaceEngineConstant {

    private FaceEngineConstant() {}

    /**
     * 决定日志级别
     */
    public static int ZORRO_LOG_LEVEL = 6;
}
