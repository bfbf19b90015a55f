/*
 * Shows and hides one loading piece in the shared GUI box at index 0 while initialisation runs:
 * show() adds the piece and remove() takes it away.
 */
package com.syvotro.android.face.face_engine.init;

import com.syvotro.android.block.Box;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.syvotro.android.face.face_engine.loading_dialog.LoadingDialogPiece;

public class DefaultInitUi implements InitUi {

    /**
     * The box is looked up once, when this object is built, from the shared Boxes singleton.
     */
    private Box<GuiPiece> box = Boxes.getInstance().getBox(0);

    /**
     * One piece is reused, so remove() refers to the same object that show() added.
     */
    private final LoadingDialogPiece piece = new LoadingDialogPiece("正在初始化");

    @Override
    public void show() {
        box.add(piece);
    }

    @Override
    public void remove() {
        box.remove(piece);
    }
}
