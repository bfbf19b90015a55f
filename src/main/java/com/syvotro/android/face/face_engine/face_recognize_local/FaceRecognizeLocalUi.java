/*
 * Display operations a local face search needs: the captured photo, the loading state, the matched
 * results and removal.
 */
package com.syvotro.android.face.face_engine.face_recognize_local;

import android.graphics.Bitmap;

import com.syvotro.android.face.face_engine.verify_result.VerifyResult;

import java.util.List;

public interface FaceRecognizeLocalUi {

    void show(Bitmap bitmap);

    void show(List<VerifyResult> results);

    void showLoading(String message);

    void hideLoading();

    void remove();
}
