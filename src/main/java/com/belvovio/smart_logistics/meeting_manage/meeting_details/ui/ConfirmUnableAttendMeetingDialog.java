/*
 * Fills the shared confirm layout with a decline question and two buttons that only call back the
 * listener. The dialog never removes itself, so whoever owns the listener must remove it after
 * cancle or determine. With no listener set, both buttons do nothing.
 */
package com.belvovio.smart_logistics.meeting_manage.meeting_details.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvovio.smart_logistics.R;
import com.syvotro.android.block.gui.GuiPiece;

/**
 * Asks whether the user really cannot attend the meeting. The buttons only report to the
 * listener; the caller removes the dialog itself. The same instance is added again each time.
 */
public class ConfirmUnableAttendMeetingDialog extends GuiPiece {

    /**
     * One callback per button: cancle for the left button and determine for the right one.
     */
    public interface OnDialogClickListener {
        void cancle();

        void determine();
    }

    /**
     * Read at click time, not at view creation, so it can be set or replaced after the dialog is
     * shown.
     */
    private OnDialogClickListener onDialogClickListener;

    public void setOnDialogClickListener(OnDialogClickListener onDialogClickListener) {
        this.onDialogClickListener = onDialogClickListener;
    }

    @Override
    public void onCreateView(ViewGroup container, Context context) {
        super.onCreateView(container, context);
        // The confirm layout is shared, so every text, icon and label is set here rather than
        // taken from the layout.
        TextView content = findViewById(R.id.tv_confirm_piece_content);
        content.setText("确定不参加该会议吗？");
        // The layout's second text line is hidden, leaving the question as the only text.
        TextView content1 = findViewById(R.id.tv_confirm_piece_content1);
        content1.setVisibility(View.GONE);
        ImageView icon = findViewById(R.id.iv_confirm_piece_icon);
        icon.setImageResource(R.mipmap.ic_confirm_warning);
        TextView cancel = findViewById(R.id.tv_confirm_piece_cancel);
        cancel.setText("取消");
        // Each click checks the listener again, so a dialog shown before a listener is attached
        // ignores taps instead of throwing.
        cancel.setOnClickListener(v -> {
            if (onDialogClickListener != null) {
                onDialogClickListener.cancle();
            }
        });
        TextView ok = findViewById(R.id.tv_confirm_piece_ok);
        ok.setText("确定");
        ok.setOnClickListener(v -> {
            if (onDialogClickListener != null) {
                onDialogClickListener.determine();
            }
        });
    }

    @Override
    public int layout() {
        return R.layout.confirm_piece;
    }

    @Override
    public boolean back() {
        // Returns false, whereas MeetingMemberPiece returns true from the same method.
        return false;
    }

    @Override
    public boolean isExclusive() {
        return false;
    }
}
