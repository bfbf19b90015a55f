/*
 * Sends one verification record upstream and reports the outcome; the use case depends only on
 * this type, so setGateway can swap it.
 */
package com.syvotro.android.face.face_engine.verify_result.upload_result;

import com.syvotro.android.face.face_engine.verify_result.VerifyResult;

public interface UploadVerifyResultGateway {

    UploadVerifyResultResponse upload(VerifyResult verifyResult);
}
