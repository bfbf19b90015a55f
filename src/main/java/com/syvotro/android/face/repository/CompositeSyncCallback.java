/*
 * Receives the combined sync outcome from FaceRepositories.syncFace.
 */
package com.syvotro.android.face.repository;

public interface CompositeSyncCallback {
    void onSyncFinished(CompositeSyncResponse response);
}
