/*
 * Contract for showing, and later removing, the UI displayed while users are synced.
 */
package com.syvotro.android.face.repository.sync.ui;

/**
 * 同步用户显示的UI
 */
public interface SyncUi {
    void show();

    void remove();
}
