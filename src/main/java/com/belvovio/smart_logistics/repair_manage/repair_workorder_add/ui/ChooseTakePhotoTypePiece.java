/*
 * Shows a three-choice popup built from the choose_takephoto_type_piece layout: take a photo, pick
 * an existing photo, or cancel. The caller passes a listener to the constructor. Each of the two
 * choice buttons notifies that listener, skipping the call when it is null, and then removes the
 * piece. Cancel only removes the piece.
 */
package com.belvovio.smart_logistics.repair_manage.repair_workorder_add.ui;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvotro.android.block.gui.GuiPiece;
import com.belvovio.smart_logistics.R;

public class ChooseTakePhotoTypePiece extends GuiPiece {

    private OnChooseTypeListener onChooseTypeListener;
    private TextView tv_chose_type_takephoto;
    private TextView tv_chose_type_selphoto;
    private TextView tv_chose_type_cancel;

    public ChooseTakePhotoTypePiece(OnChooseTypeListener onChooseTypeListener) {
        this.onChooseTypeListener = onChooseTypeListener;
    }

    @Override
    public int layout() {
        return R.layout.choose_takephoto_type_piece;
    }

    @Override
    public boolean back() {
        return true;
    }

    @Override
    public boolean isExclusive() {
        return false;
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        tv_chose_type_takephoto = findViewById(R.id.tv_chose_type_takephoto);
        // The listener is called before remove(), so the caller's callback always runs first. A
        // null listener still lets the button close the piece.
        tv_chose_type_takephoto.setOnClickListener(v -> {
            if (onChooseTypeListener != null) {
                onChooseTypeListener.chooseTakePhoto();
            }
            remove();
        });
        tv_chose_type_selphoto = findViewById(R.id.tv_chose_type_selphoto);
        tv_chose_type_selphoto.setOnClickListener(v -> {
            if (onChooseTypeListener != null) {
                onChooseTypeListener.chooseSelectPhoto();
            }
            remove();
        });
        tv_chose_type_cancel = findViewById(R.id.tv_chose_type_cancel);
        // Cancel reports nothing through the listener, so the caller gets no signal that the user
        // backed out.
        tv_chose_type_cancel.setOnClickListener(v -> {
            remove();
        });
    }

    /**
     * Neither callback carries data; each call only tells which of the two choice buttons was
     * tapped.
     */
    public interface OnChooseTypeListener {
        /**
         * 选择拍照
         */
        void chooseTakePhoto();

        /**
         * 选择照片
         */
        void chooseSelectPhoto();
    }

}
