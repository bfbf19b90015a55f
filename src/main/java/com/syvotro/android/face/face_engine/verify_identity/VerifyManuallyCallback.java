/*
 * Receives the outcome of a verification run: a failure message or the matched face.
 */
package com.syvotro.android.face.face_engine.verify_identity;

import com.syvotro.android.face.repository.entity.Face;

public interface VerifyManuallyCallback {
    void onVerifyFailed(String errorMsg);

    void onVerifySucceed(Face verifiedFace);
}
