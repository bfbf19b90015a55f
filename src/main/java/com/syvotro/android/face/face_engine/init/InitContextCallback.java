/*
 * Callback contract that reports only whether initialisation succeeded or failed, with no details.
 */
package com.syvotro.android.face.face_engine.init;

public interface InitContextCallback
{
    void onInitSucceed();
    void onInitFailed();
}
