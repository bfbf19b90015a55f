/*
 * Signals that a face deletion request has finished; no outcome data is passed.
 */
package com.syvotro.android.face.face_engine;

public interface DeleteFaceCallback {
    void onComplete();
}
