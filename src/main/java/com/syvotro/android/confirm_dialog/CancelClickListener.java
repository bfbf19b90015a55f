/*
 * Routes a cancel-button tap to the confirm dialog use case singleton; the piece argument is
 * ignored.
 */
package com.syvotro.android.confirm_dialog;

import android.view.View;

public class CancelClickListener implements View.OnClickListener {


    public CancelClickListener(ConfirmDialogPiece piece) {
    }

    @Override
    public void onClick(View v) {
        ConfirmDialogUseCase.getInstance().requestCancel();
    }
}
