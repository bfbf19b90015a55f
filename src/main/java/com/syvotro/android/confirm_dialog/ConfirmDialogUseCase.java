/*
 * Singleton that drives one confirm dialog at a time. start stores the callback and shows the
 * dialog on a box. The button listeners then call requestConfirm or requestCancel, which hand a
 * dismiss task to the executor and then report the answer to the stored callback. A later start
 * replaces both the callback and the box UI.
 */
package com.syvotro.android.confirm_dialog;

import com.syvotro.android.block.Box;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.melvenex.canteen.executor.singleton.Executors;

import java.util.List;

public class ConfirmDialogUseCase {

    public static ConfirmDialogUseCase instance;

    public BoxConfirmDialogUi ui;
    public ConfirmDialogCallback callback;


    public static ConfirmDialogUseCase getInstance() {
        if (instance == null) {
            instance = new ConfirmDialogUseCase();
        }
        return instance;
    }


    public void start(String message, ConfirmDialogCallback callback) {
        start(null, message, callback);
    }

    public void start(Box box, String message, ConfirmDialogCallback callback) {
        this.callback = callback;
        // Without a given box, fall back to the first registered box
        if (box == null) {
            List<Box<GuiPiece>> boxes = Boxes.getInstance().getBoxes();
            // With no box at all nothing is shown, but the callback is still stored and ui keeps
            // its old value.
            if (boxes.size() > 0) {
                box = boxes.get(0);
            }
        }
        if (box != null) {
            ui = new BoxConfirmDialogUi(box);
            ui.showConfirmDialog(message);
        }
    }


    public void requestConfirm() {
        Executors.getInstance().ui(new DismissOnConfirmTask(this));
        if (callback != null) {
            callback.onConfirmed();
        }
    }

    public void requestCancel() {
        Executors.getInstance().ui(new DismissOnCancelTask(this));
        if (callback != null) {
            callback.onCanceled();
        }
    }
}
