/*
 * Shows the shared confirm dialog piece on one given Box and removes it again.
 */
package com.syvotro.android.confirm_dialog;

import android.widget.TextView;

import com.syvotro.android.block.Box;

public class BoxConfirmDialogUi implements ConfirmDialogUi {

    public Box box;

    public BoxConfirmDialogUi(Box box) {
        this.box = box;
    }

    @Override
    public void showConfirmDialog(String message) {
        box.add(ConfirmDialogPiece.getInstance());
        ConfirmDialogPiece piece = ConfirmDialogPiece.getInstance();
        TextView messageView = piece.messageView;
        // The view is null until the piece's onShown runs, so the message is also stored for
        // onShown to apply then.
        if (messageView != null) {
            messageView.setText(message);
        }
        piece.message = message;
    }

    @Override
    public void removeConfirmDialog() {
        box.remove(ConfirmDialogPiece.getInstance());
    }
}
