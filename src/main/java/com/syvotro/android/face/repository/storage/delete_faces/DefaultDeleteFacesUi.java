/*
 * Implements the delete-faces UI by placing dialog pieces into a Box. The confirm step delegates
 * to ConfirmDialogUseCase and forwards its confirm or cancel to the ConfirmCallback. Loading shows
 * one reused LoadingDialogPiece, and each error adds a fresh ErrorDialogPiece.
 */
package com.syvotro.android.face.repository.storage.delete_faces;

import com.syvotro.android.block.Box;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.confirm_dialog.ConfirmDialogCallback;
import com.syvotro.android.confirm_dialog.ConfirmDialogUseCase;
import com.syvotro.android.face.face_engine.error_dialog.ErrorDialogPiece;
import com.syvotro.android.face.face_engine.loading_dialog.LoadingDialogPiece;

public class DefaultDeleteFacesUi implements DeleteFacesUi {
    private final Box<GuiPiece> box;
    /**
     * Created on the first showDeleteLoading and then reused, so hideDeleteLoading removes the
     * same instance that was added.
     */
    private LoadingDialogPiece loadingDialogPiece;

    public DefaultDeleteFacesUi(Box<GuiPiece> box) {
        this.box = box;
    }

    @Override
    public void showDeleteConfirm(String message, ConfirmCallback confirmCallback) {
        ConfirmDialogUseCase.getInstance().start(box, message, new ConfirmDialogCallback() {
            @Override
            public void onConfirmed() {
                confirmCallback.onConfirmDeleteFaces();
            }

            @Override
            public void onCanceled() {
                confirmCallback.onCancelDeleteFaces();
            }
        });
    }

    @Override
    public void hideDeleteConfirm() {

    }

    @Override
    public void showDeleteLoading(String message) {
        if (loadingDialogPiece == null) {
            loadingDialogPiece = new LoadingDialogPiece(message);
        } else {
            loadingDialogPiece.setMessage(message);
        }
        // Added on every call, including when the existing piece was only given a new message.
        box.add(loadingDialogPiece);
    }

    @Override
    public void hideDeleteLoading() {
        // If showDeleteLoading was never called, this passes null to box.remove.
        box.remove(loadingDialogPiece);
    }

    @Override
    public void showError(String message) {
        // A new piece per error; nothing in this class removes it.
        box.add(new ErrorDialogPiece(message));
    }
}
