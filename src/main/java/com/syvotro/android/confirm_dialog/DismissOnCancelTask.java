/*
 * Removes the dialog through whichever box UI the use case holds when the task runs, and does
 * nothing if start never found a box.
 */
package com.syvotro.android.confirm_dialog;

public class DismissOnCancelTask implements Runnable {

    private final ConfirmDialogUseCase useCase;

    public DismissOnCancelTask(ConfirmDialogUseCase useCase) {
        this.useCase = useCase;
    }

    @Override
    public void run() {
        BoxConfirmDialogUi ui = useCase.ui;
        if (ui != null) {
            ui.removeConfirmDialog();
        }
    }
}
