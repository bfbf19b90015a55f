/*
 * Receives the per-repository save results gathered by FaceRepositories.saveFace.
 */
package com.syvotro.android.face.repository;

public interface CompositeLoadFaceCallback {
    void onLoadFinished(CompositeLoadFaceResponse response);
}
