/*
 * A non-exclusive GUI piece that shows a text message in its layout's content view. The text can
 * be changed at any time; when the view is not there yet, the new text is kept and applied once
 * the piece is shown.
 */
package com.syvotro.android.face.face_engine.loading_dialog;

import android.widget.TextView;

import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.face.face_engine.R;

public class LoadingDialogPiece extends GuiPiece {
    /**
     * Kept apart from the view so text set before the piece is shown is not lost.
     */
    private String message;

    private TextView messageTextView;

    public LoadingDialogPiece(String message) {

        this.message = message;
    }

    @Override
    public void onShown() {
        super.onShown();
        // The view is looked up only here, so messageTextView stays null until the piece has been
        // shown.
        messageTextView = (TextView) findViewById(R.id.content);
        messageTextView.setText(message);
    }

    @Override
    public void onHidden() {
        super.onHidden();
    }

    @Override
    public int layout() {
        return R.layout.face_engine_library_loading_piece;
    }

    @Override
    public boolean isExclusive()
    {
        return false;
    }

    @Override
    public boolean back() {
        return false;
    }

    public void setMessage(String message)
    {
        this.message = message;
        // Before onShown the view is null, so only the field changes and onShown applies it later.
        if (null != messageTextView)
        {
            messageTextView.setText(message);
        }
    }
}
