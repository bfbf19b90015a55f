/*
 * Receives the user's answer from the confirm dialog use case: confirmed or canceled.
 */
package com.syvotro.android.confirm_dialog;

public interface ConfirmDialogCallback {
    void onConfirmed();
    void onCanceled();
}
