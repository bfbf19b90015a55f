/*
 * Shows an error message in a small dialog piece that removes itself two seconds after its view is
 * created.
 */
package com.syvotro.android.face.face_engine.error_dialog;

import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.face.face_engine.R;

public class ErrorDialogPiece extends GuiPiece {

    private String error;

    /**
     * 错误弹窗
     * @param error 错误提示
     */
    public ErrorDialogPiece(String error) {
        this.error = error;
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);

        // The text is set each time the view is created, from the message given to the
        // constructor.
        TextView errorTextView = view.findViewById(R.id.error_text_view);
        errorTextView.setText(error);

        // The Handler uses the looper of the thread running onCreateView, so remove runs on that
        // thread after 2000 ms.
        new Handler().postDelayed(() -> remove(), 2000);
    }

    @Override
    public int layout() {
        return R.layout.engine_error_dialog;
    }

    private void cancel() {
        remove();
    }

    @Override
    public boolean back() {
        return false;
    }

    @Override
    public boolean isExclusive() {
        return false;
    }
}
