/*
 * Reports whether engine teardown succeeded or failed, with no further detail.
 */
package com.syvotro.android.face.face_engine;

public interface DestroyCallback {
    void onDestroySucceed();
    void onDestroyFailed();
}
