/*
 * Routes a confirm-button tap to the confirm dialog use case singleton; the piece argument is
 * ignored.
 */
package com.syvotro.android.confirm_dialog;

import android.view.View;

public class ConfirmClickListener implements View.OnClickListener {


    public ConfirmClickListener(ConfirmDialogPiece piece) {
    }

    @Override
    public void onClick(View v) {
        ConfirmDialogUseCase.getInstance().requestConfirm();
    }
}
