/*
 * Receives the outcome of a verification: a result on success, a message on failure, or a cancel
 * notice.
 */
package com.syvotro.android.face.face_engine;

import com.syvotro.android.face.face_engine.verify_result.VerifyResult;

public interface VerifyCallback {
    class StubImplementation implements VerifyCallback {

        @Override
        public void onVerifySucceed(VerifyResult verifyResult) {
            // do nothing
        }

        @Override
        public void onVerifyFailed(String verifyFailedMessage) {
            // do nothing
        }

        @Override
        public void onVerifyCanceled() {
            // do nothing
        }
    }

    /**
     * Shared instance that ignores every event, for callers that need a non-null callback.
     * Interface fields are implicitly static and final.
     */
    StubImplementation Stub = new StubImplementation();

    void onVerifySucceed(VerifyResult verifyResult);
    void onVerifyFailed(String verifyFailedMessage);
    void onVerifyCanceled();
}
