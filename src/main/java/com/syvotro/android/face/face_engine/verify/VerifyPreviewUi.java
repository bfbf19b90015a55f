/*
 * Contract for the verification preview: show with a config, then countdown, instruction,
 * timeout-view and face-animation updates, and remove to take it down.
 */
package com.syvotro.android.face.face_engine.verify;

import com.syvotro.android.face.face_engine.FacePosition;

import java.util.List;

public interface VerifyPreviewUi {
    void show(VerifyPreviewUiConfig verifyPreviewUiConfig);
    void updateCountDownTime(String time);
    void showTimeoutView();
    void hideTimeoutView();
    void showInstruction(String text);
    void stopFaceAnimation();
    void startFaceAnimation(List<FacePosition> facePositions);
    void remove();
}
