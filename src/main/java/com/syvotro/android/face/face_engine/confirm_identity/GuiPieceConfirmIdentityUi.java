/*
 * Shows the shared ConfirmIdentityPiece inside the last box listed by Boxes, and hides it by
 * removing the piece.
 */
package com.syvotro.android.face.face_engine.confirm_identity;

import com.syvotro.android.block.Box;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.syvotro.android.face.repository.entity.Face;

import java.util.List;

/*
 * Gui的确认身份ui实现
 */
public class GuiPieceConfirmIdentityUi implements ConfirmIdentityUi {
    @Override
    public void showConfirmUi(Face face) {
        List<Box<GuiPiece>> boxes = Boxes.getInstance().getBoxes();
        // With no boxes, or a null last box, nothing is shown and setFace is skipped.
        if (boxes.size() > 0) {
            // Takes the last box in the list; for example, index 2 when there are three.
            Box<GuiPiece> box = boxes.get(boxes.size() - 1);
            if (box != null) {
                ConfirmIdentityPiece.getInstance().setFace(face);
                box.add(ConfirmIdentityPiece.getInstance());
            }
        }
    }

    @Override
    public void hideConfirmUi() {
        ConfirmIdentityPiece.getInstance().remove();
    }
}
