/*
 * Default ChooseFaceUi that shows and hides a single ChooseFacePiece in a given box and forwards
 * face-list and confirm-state calls to it.
 */
package com.syvotro.android.face.face_engine.verify_identity.choose_face;

import com.syvotro.android.block.Box;

import java.util.List;

public class DefaultChooseFaceUi implements ChooseFaceUi {
    private Box box;
    private ChooseFacePiece piece;

    public DefaultChooseFaceUi(Box box) {
        this.box = box;
        // One piece per instance; showUi and hideUi add and remove this same piece.
        this.piece = new ChooseFacePiece();
    }

    @Override
    public void showUi() {
        box.add(piece);
    }

    @Override
    public void hideUi() {
        box.remove(piece);
    }

    @Override
    public void showFaces(List<ChooseFaceViewModel> viewModels) {
        piece.showFaces(viewModels);
    }

    @Override
    public void disableConfirm() {
        piece.disableConfirm();
    }

    @Override
    public void enableConfirm() {
        piece.enableConfirm();
    }
}
