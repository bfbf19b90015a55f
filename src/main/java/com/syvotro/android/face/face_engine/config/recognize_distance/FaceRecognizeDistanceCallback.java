package com.syvotro.android.face.face_engine.config.recognize_distance;

/**
 * Receives the distance read back from storage after the user confirms a choice.
 */
public interface FaceRecognizeDistanceCallback {
    void onDistanceUpdate(FaceRecognizeDistance distance);
}
