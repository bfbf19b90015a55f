/*
 * Forwards requests to other singletons: showing the record list, starting and stopping the
 * removal of old records, and initialising the repository with a Context. It holds no state of its
 * own beyond the lazily created instance.
 */
package com.syvotro.android.face.face_engine.verify_result;

import android.content.Context;

import com.syvotro.android.block.Box;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.syvotro.android.face.face_engine.entity.LineType;
import com.syvotro.android.face.face_engine.verify_result.ui.list.VerifyResultListUseCase;

public class VerifyResultUseCase {
    private VerifyResultUseCase() {
    }

    private static VerifyResultUseCase ourInstance;

    public static VerifyResultUseCase getInstance() {
        if (null == ourInstance) ourInstance = new VerifyResultUseCase();
        return ourInstance;
    }

    public void show(String supplierId) {
        // The list is shown inside box 0 of the shared Boxes registry.
        Box<GuiPiece> parentBox = Boxes.getInstance().getBox(0);
        show(supplierId, parentBox);
    }

    private void show(String supplierId, Box parentBox) {
        VerifyResultListUseCase.getInstance().start(supplierId, parentBox);
    }

    public void startClearOutDateRecords(String supplierId, Long period, LineType lineType, String uploadTimeRange) {
        // Passes the supplier, period, line type and upload time range through unchanged; the
        // cleaner decides what counts as out of date.
        VerifyResultCleanerUseCase.getInstance().start(supplierId, period, lineType, uploadTimeRange);
    }

    public void stopClearOutDateRecords() {
        VerifyResultCleanerUseCase.getInstance().stop();
    }

    public void init(Context context) {
        VerifyResultRepository.getInstance().init(context);
    }
}
