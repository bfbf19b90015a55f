/*
 * Outcome of one record upload: a success flag, a log message, an optional updated record to save
 * instead of the original, and any picture URL obtained.
 */
package com.syvotro.android.face.face_engine.verify_result.upload_result;

import com.syvotro.android.face.face_engine.verify_result.VerifyResult;

public class UploadVerifyResultResponse {

    public boolean isSuccess;

    public String message;

    public VerifyResult verifyResult;

    public String capturePath;

    @Override
    public String toString() {
        return "UploadVerifyResultResponse{" +
                "isSuccess=" + isSuccess +
                ", message='" + message + '\'' +
                ", verifyResult=" + verifyResult +
                ", capturePath='" + capturePath + '\'' +
                '}';
    }
}
