/*
 * A choice piece with three buttons. The camera and choose buttons each set isCamera and close the
 * piece with Result.OK. Cancel closes it with no Result. A caller that gets OK reads isCamera to
 * learn which of the two buttons was pressed.
 */
package com.belvovio.smart_logistics.webview.ui;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvotro.android.block.Result;
import com.syvotro.android.block.gui.GuiPiece;
import com.belvovio.smart_logistics.R;

public class SelectPiece extends GuiPiece {

    private TextView camera;
    private TextView choose;
    private TextView cancel;

    /**
     * Meaningful only after an OK close: true for the camera button and false for the choose
     * button. Cancel leaves whatever value was there before.
     */
    public boolean isCamera = false;

    @Override
    public void onCreateView(ViewGroup container, Context context) {
        super.onCreateView(container, context);
        camera = view.findViewById(R.id.piece_select_camera);
        choose = view.findViewById(R.id.piece_select_choose);
        cancel = view.findViewById(R.id.piece_select_cancel);

        camera.setOnClickListener(v -> {
            isCamera = true;
            remove(Result.OK);
        });
        choose.setOnClickListener(v -> {
            isCamera = false;
            remove(Result.OK);
        });
        cancel.setOnClickListener(view -> remove());
    }

    @Override
    public boolean isExclusive() {
        return false;
    }

    @Override
    public boolean back() {
        return true;
    }

    @Override
    public int layout() {
        return R.layout.piece_select;
    }
}
