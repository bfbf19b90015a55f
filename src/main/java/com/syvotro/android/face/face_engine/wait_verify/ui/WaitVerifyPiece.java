/*
 * A pending-verification screen piece whose only wired control is a cancel button, which removes
 * the piece with Result.CANCEL; one shared instance is created on first request and reused.
 */
package com.syvotro.android.face.face_engine.wait_verify.ui;

import android.view.View;
import android.widget.Button;

import com.syvotro.android.block.Result;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.face.face_engine.R;

public class WaitVerifyPiece extends GuiPiece {
    private WaitVerifyPiece() {}

    private static WaitVerifyPiece instance = null;

    /**
     * Lazily creates the single instance on the first call, and later calls return that same
     * object, so its fields carry over between showings.
     */
    public static WaitVerifyPiece getInstance() {
        if (instance == null) {
            instance = new WaitVerifyPiece();
        }
        return instance;
    }

    @Override
    public void onShown() {
        super.onShown();
        Button cancelButton = view.findViewById(R.id.verify_phone_number_cancel_button);
        // setOnClickListener replaces any earlier listener, so showing the piece again still
        // leaves exactly one handler.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remove(Result.CANCEL);
            }
        });
    }

    @Override
    public int layout() {
        return R.layout.face_engine_library_wait_verify_piece;
    }

    @Override
    public boolean isExclusive() {
        return false;
    }

    @Override
    public boolean back() {
        return false;
    }
}
