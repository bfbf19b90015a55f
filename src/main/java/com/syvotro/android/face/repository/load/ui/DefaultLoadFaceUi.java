/*
 * Shows and removes a loading dialog that asks the user not to operate the device while faces
 * load. One dialog instance is added to and removed from box 0 of the Boxes singleton.
 */
package com.syvotro.android.face.repository.load.ui;

import com.syvotro.android.block.Box;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.syvotro.android.face.face_engine.loading_dialog.LoadingDialogPiece;

public class DefaultLoadFaceUi implements LoadFaceUi {
    private final Box<GuiPiece> box = Boxes.getInstance().getBox(0);
    private final LoadingDialogPiece piece = new LoadingDialogPiece("正在加载人脸，请勿操作！");

    @Override
    public void show() {
        box.add(piece);
    }

    @Override
    public void remove() {
        box.remove(piece);
    }
}
