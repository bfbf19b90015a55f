/*
 * Receives the LoadFaceResponse when a face load finishes.
 */
package com.syvotro.android.face.repository.load;

public interface LoadFaceCallback {
    void onLoadFinished(LoadFaceResponse loadFaceResponse);
}
