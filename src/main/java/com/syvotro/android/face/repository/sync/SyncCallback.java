/*
 * Receives the SyncResponse delivered when a sync run completes.
 */
package com.syvotro.android.face.repository.sync;

public interface SyncCallback {
    void onSyncFinished(SyncResponse syncResponse);
}
