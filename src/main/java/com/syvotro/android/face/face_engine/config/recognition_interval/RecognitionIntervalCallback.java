/*
 * Receives the stored interval in milliseconds after the user confirms one.
 */
package com.syvotro.android.face.face_engine.config.recognition_interval;

public interface RecognitionIntervalCallback {
    void onRecognitionIntervalChanged(long intervalMills);
}
