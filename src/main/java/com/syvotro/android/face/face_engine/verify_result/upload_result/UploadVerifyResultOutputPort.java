/*
 * Start and finish hooks for upload runs, registered through addOutputPort.
 */
package com.syvotro.android.face.face_engine.verify_result.upload_result;

public interface UploadVerifyResultOutputPort {

    void onStartUploadVerifyResult();
    void onFinishUploadVerifyResult();
}
