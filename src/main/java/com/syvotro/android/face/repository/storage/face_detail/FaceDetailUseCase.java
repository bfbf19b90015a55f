/*
 * Shows one Face's details. The shorter overloads fall through to the FaceDetailUi variant,
 * defaulting to box 0 and a new FaceDetailPiece.
 */
package com.syvotro.android.face.repository.storage.face_detail;

import com.syvotro.android.block.Box;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.syvotro.android.face.repository.entity.Face;
import com.syvotro.android.face.repository.storage.face_detail.ui.FaceDetailPiece;
import com.syvotro.android.face.repository.storage.face_detail.ui.FaceDetailUi;

public class FaceDetailUseCase {
    /**
     * Kept so requestStopUi can remove the view; calling requestStopUi before any show throws a
     * NullPointerException.
     */
    private FaceDetailUi ui;

    public void show(Face face) {
        show(face, Boxes.getInstance().getBox(0));
    }

    public void show(Face face, Box box) {
        show(face, new FaceDetailPiece(this, box));
    }

    public void show(Face face, FaceDetailUi ui) {
        this.ui = ui;

        // The view is added before the face is filled in.
        ui.showView();
        ui.showFace(face);
    }

    public void requestStopUi() {
        ui.removeView();
    }
}
