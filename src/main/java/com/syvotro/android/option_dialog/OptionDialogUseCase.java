package com.syvotro.android.option_dialog;

import com.syvotro.android.block.Box;
import com.syvotro.android.block.gui.GuiPiece;

import java.util.List;

/**
 * Asks the user to pick one of a list of options; the callback gets the option picked, and
 * nothing when the dialog is cancelled.
 */
public class OptionDialogUseCase {

    private List<OptionItem> options;

    private OptionCallback callback;

    private OptionDialogUi ui;

    public void start(String title, List<OptionItem> options, OptionCallback callback) {
        start(title, options, callback, (OptionDialogUi) null);
    }

    /**
     * Shows the default dialog piece in the given box.
     */
    public void start(String title, List<OptionItem> options, OptionCallback callback, Box<GuiPiece> box) {
        start(title, options, callback, new OptionDialogPiece(box));
    }

    /**
     * A null ui shows the default dialog piece in the last box.
     */
    public void start(String title, List<OptionItem> options, OptionCallback callback, OptionDialogUi ui) {
        this.options = options;
        this.callback = callback;
        this.ui = ui != null ? ui : new OptionDialogPiece();
        this.ui.showOptions(title, options, this);
    }

    public void confirm(int position) {
        if (ui == null || options == null || position < 0 || position >= options.size()) {
            return;
        }
        OptionDialogUi shownUi = ui;
        OptionCallback shownCallback = callback;
        ui = null;
        callback = null;
        shownUi.hideOptions();
        if (shownCallback != null) {
            shownCallback.onConfirmOption(options.get(position), position);
        }
    }

    public void cancel() {
        if (ui == null) {
            return;
        }
        OptionDialogUi shownUi = ui;
        ui = null;
        callback = null;
        shownUi.hideOptions();
    }
}
