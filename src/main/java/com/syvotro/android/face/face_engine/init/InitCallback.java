/*
 * Callback contract for initialisation results: a success signal, or a failure with its kind, a
 * title and a message.
 */
package com.syvotro.android.face.face_engine.init;

public interface InitCallback
{
    void onInitSucceed();
    void onInitFailed(FailedType failedType, String title, String message);

    enum FailedType
    {
        ACTIVATE_FAILED,
        OTHERS
    }
}
