/*
 * Delivers a finished request's outcome: a verification result on success, or a failure message.
 */
package com.syvotro.android.face.face_engine;

import com.syvotro.android.face.face_engine.verify_result.VerifyResult;

public interface RequestFinishCallback {
    void onRequestSucceed(VerifyResult verifyResult);
    void onRequestFailed(String message);
}
