/*
 * Defines the contract that the verification flow uses to show and update its screen. It covers
 * attaching the screen, updating the countdown and the entered digits, choosing a keyboard,
 * toggling its confirm key, and showing or hiding the timeout.
 */
package com.syvotro.android.face.face_engine.verify_identity.ui;

import com.syvotro.android.block.Box;
import com.syvotro.android.face.face_engine.verify_identity.BaseVerifyFaceUseCase;
import com.syvotro.android.face.face_engine.verify_identity.VerifyIdentityType;
import com.syvotro.android.face.face_engine.verify_identity.keyboard.KeyboardType;
import com.syvotro.android.face.face_engine.verify_identity.keyboard.KeyboardUseCase;

import java.util.List;

public interface VerifyIdentityUi {
    /**
     * A null box lets the implementation choose the host box itself.
     */
    void showVerifyUi(Box box, VerifyIdentityType verifyIdentityType, BaseVerifyFaceUseCase verifyFaceUseCase);
    void hideVerifyUi();
    void updateCountDownTime(String countDownTime);
    void showKeyboardUi(KeyboardUseCase keyboardUseCase, KeyboardType keyboardType);
    void showInputDigits(List<String> digits);
    void enableKeyboardConfirm();
    void disableKeyboardConfirm();
    void showTimeout();
    void hideTimeout();
}
