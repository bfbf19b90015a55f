/*
 * Implements the verification UI contract by forwarding each call to the single shared
 * VerifyIdentityPiece instance. Only showVerifyUi does more than forward. It picks a host box,
 * configures the piece with the use case and identity type, and then adds it to the box. All the
 * later calls act on that same instance, so they only work once showVerifyUi has run.
 */
package com.syvotro.android.face.face_engine.verify_identity.ui;

import com.syvotro.android.block.Box;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.syvotro.android.face.face_engine.verify_identity.BaseVerifyFaceUseCase;
import com.syvotro.android.face.face_engine.verify_identity.VerifyIdentityType;
import com.syvotro.android.face.face_engine.verify_identity.keyboard.KeyboardType;
import com.syvotro.android.face.face_engine.verify_identity.keyboard.KeyboardUseCase;

import java.util.List;

public class DefaultVerifyIdentityUi implements VerifyIdentityUi {
    @Override
    public void showVerifyUi(Box box, VerifyIdentityType verifyIdentityType, BaseVerifyFaceUseCase verifyFaceUseCase) {
        // With no box given, the piece goes into the most recent box, which is the last entry in
        // the global Boxes list.
        if (box == null) {
            List<Box<GuiPiece>> boxes = Boxes.getInstance().getBoxes();
            if (boxes.size() > 0) {
                box = boxes.get(boxes.size() - 1);
            }
        }
        // If there is still no box because the list is empty, nothing is shown and the piece keeps
        // its earlier use case and type.
        if (box != null) {
            // The setters run before add because the piece's onShown reads both the use case and
            // the type.
            VerifyIdentityPiece.getInstance().setVerifyFaceUseCase(verifyFaceUseCase);
            VerifyIdentityPiece.getInstance().setVerifyIdentityType(verifyIdentityType);
            box.add(VerifyIdentityPiece.getInstance());
        }
    }

    @Override
    public void hideVerifyUi() {
        VerifyIdentityPiece.getInstance().remove();
    }

    @Override
    public void updateCountDownTime(String countDownTime) {
        VerifyIdentityPiece.getInstance().updateCountDownTime(countDownTime);
    }

    @Override
    public void showKeyboardUi(KeyboardUseCase keyboardUseCase, KeyboardType keyboardType) {
        VerifyIdentityPiece.getInstance().showKeyboardUi(keyboardUseCase, keyboardType);
    }

    @Override
    public void showInputDigits(List<String> digits) {
        VerifyIdentityPiece.getInstance().showInputDigits(digits);
    }

    @Override
    public void enableKeyboardConfirm() {
        VerifyIdentityPiece.getInstance().enableKeyboardConfirm();
    }

    @Override
    public void disableKeyboardConfirm() {
        VerifyIdentityPiece.getInstance().disableKeyboardConfirm();
    }

    @Override
    public void showTimeout() {
        VerifyIdentityPiece.getInstance().showTimeout();
    }

    @Override
    public void hideTimeout() {
        VerifyIdentityPiece.getInstance().hideTimeout();
    }
}
