/*
 * Adapts VerifyPreviewUi calls to one VerifyPiece, which is created up front and attached to the
 * given Box on show. show must come first, because it hands the piece its config before adding it,
 * and the piece reads that config when shown.
 */
package com.syvotro.android.face.face_engine.verify;

import com.syvotro.android.block.Box;
import com.syvotro.android.face.face_engine.FacePosition;

import java.util.List;

public class DefaultVerifyPreviewUi implements VerifyPreviewUi {
    private Box box;

    private VerifyPiece verifyPiece;

    public DefaultVerifyPreviewUi(Box box) {
        this.box = box;
        verifyPiece = new VerifyPiece();
    }

    @Override
    public void show(VerifyPreviewUiConfig verifyPreviewUiConfig) {
        verifyPiece.setVerifyPreviewUiConfig(verifyPreviewUiConfig);
        box.add(verifyPiece);
    }

    @Override
    public void updateCountDownTime(String time) {
        verifyPiece.updateCountDownTime(time);
    }

    @Override
    public void showTimeoutView() {
        verifyPiece.showTimeoutView();
    }

    @Override
    public void hideTimeoutView() {
        verifyPiece.hideTimeoutView();
    }

    @Override
    public void showInstruction(String text) {
        verifyPiece.showInstruction(text);
    }

    @Override
    public void stopFaceAnimation() {
        verifyPiece.stopFaceAnimation();
    }

    @Override
    public void startFaceAnimation(List<FacePosition> facePositions) {
        verifyPiece.startFaceAnimation(facePositions);
    }

    @Override
    public void remove() {
        // Passing true makes the piece's onDestroy report onPreviewRemoved to FaceEngines instead
        // of asking it to stop verification.
        verifyPiece.remove(true);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DefaultVerifyPreviewUi that = (DefaultVerifyPreviewUi) o;
        // Equality depends only on the wrapped box, judged by the box's own equals.
        return isSame(that.box, box);
    }

    /**
     * Two nulls match, a null never matches a non-null, and otherwise value1.equals decides.
     */
    private boolean isSame (Object value1, Object value2) {
        if (value1 == null && value2 == null) {
            return true;
        } else {
            return value1 != null && value1.equals(value2);
        }
    }
}
