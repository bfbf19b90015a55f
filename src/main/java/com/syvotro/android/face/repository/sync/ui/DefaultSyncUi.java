/*
 * Shows a loading dialog with a fixed message by adding one dialog piece, created with this
 * object, to box 0 of the Boxes singleton, and takes that same piece out again on remove.
 */
package com.syvotro.android.face.repository.sync.ui;

import com.syvotro.android.block.Box;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.syvotro.android.face.face_engine.loading_dialog.LoadingDialogPiece;

public class DefaultSyncUi implements SyncUi {
    private final Box<GuiPiece> box = Boxes.getInstance().getBox(0);
    private final LoadingDialogPiece piece = new LoadingDialogPiece("正在同步用户");

    @Override
    public void show() {
        box.add(piece);
    }

    @Override
    public void remove() {
        box.remove(piece);
    }
}
