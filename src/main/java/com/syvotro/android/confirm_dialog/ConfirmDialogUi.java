/*
 * Shows a confirm dialog with a message and removes it again.
 */
package com.syvotro.android.confirm_dialog;

public interface ConfirmDialogUi {
    void showConfirmDialog(String message);
    void removeConfirmDialog();
}
