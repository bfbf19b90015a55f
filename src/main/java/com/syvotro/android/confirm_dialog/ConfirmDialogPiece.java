/*
 * Single shared dialog piece that inflates its layout. Each time it is shown, it finds the message
 * view, applies the stored message and wires the confirm and cancel buttons to listeners that call
 * the use case. The back action also goes to the use case as a cancel.
 */
package com.syvotro.android.confirm_dialog;

import android.widget.TextView;

import com.syvotro.android.block.gui.GuiPiece;

public class ConfirmDialogPiece extends GuiPiece implements ConfirmDialogUi {


    public static ConfirmDialogPiece instance;

    public static ConfirmDialogPiece getInstance() {
        if (instance == null) {
            instance = new ConfirmDialogPiece();
        }
        return instance;
    }

    public TextView messageView;

    public String message;

    @Override
    public int layout() {
        return R.layout.face_engine_library_confirm_operation_piece;
    }


    @Override
    public void onShown() {
        super.onShown();

        messageView = (TextView) findViewById(R.id.confirm_message);
        // Applies the message stored by BoxConfirmDialogUi.showConfirmDialog, which may have been
        // set before this view existed.
        messageView.setText(message);

        findViewById(R.id.confirm_button).setOnClickListener(new ConfirmClickListener(this));

        findViewById(R.id.cancel_button).setOnClickListener(new CancelClickListener(this));
    }


    @Override
    public boolean back() {
        ConfirmDialogUseCase.getInstance().requestCancel();
        return false;
    }

    @Override
    public boolean isExclusive() {
        return false;
    }

    @Override
    public void showConfirmDialog(String message) {

    }

    @Override
    public void removeConfirmDialog() {

    }
}
