/*
 * A confirmation dialog that shows a message above a text field and requires typed input before
 * confirming. Cancel closes the piece with no Result. OK closes with Result.OK only when the field
 * is non-empty, so a caller that receives OK can read the entered reason through getText.
 */
package com.belvovio.smart_logistics.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.syvotro.android.block.Result;
import com.syvotro.android.block.gui.GuiPiece;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.util.ToastCompat;

public class ConfirmWithTextPiece extends GuiPiece {
    private String content;
    private TextView tv_confirm_withtext_piece_content;
    private TextView tv_confirm_withtext_piece_cancel;
    private TextView tv_confirm_withtext_piece_ok;
    private EditText et_confirm_withtext_piece_text;


    /**
     * The content is later set as plain text, unlike ConfirmPiece, which parses its main content
     * as HTML.
     */
    public ConfirmWithTextPiece(String content) {
        this.content = content;
    }

    @Override
    public void onCreateView(ViewGroup container, Context context) {
        super.onCreateView(container, context);
        initView();
        initListener();

    }

    private void initView() {
        tv_confirm_withtext_piece_content = findViewById(R.id.tv_confirm_withtext_piece_content);
        tv_confirm_withtext_piece_content.setText(content);
        tv_confirm_withtext_piece_cancel = findViewById(R.id.tv_confirm_withtext_piece_cancel);
        tv_confirm_withtext_piece_ok = findViewById(R.id.tv_confirm_withtext_piece_ok);
        et_confirm_withtext_piece_text = findViewById(R.id.et_confirm_withtext_piece_text);

    }

    private void initListener() {
        tv_confirm_withtext_piece_cancel.setOnClickListener(v -> remove());
        tv_confirm_withtext_piece_ok.setOnClickListener(v -> {
            // Any non-empty input passes, including whitespace only. An empty field shows a short
            // toast asking for a reason and keeps the piece open.
            if (TextUtils.isEmpty(et_confirm_withtext_piece_text.getText().toString())) {
                ToastCompat.makeText(getContext(), "请输入拒绝理由！", Toast.LENGTH_SHORT).show();
                return;
            }
            remove(Result.OK);
        });
    }

    @Override
    public int layout() {
        return R.layout.confirm_withtext_piece;
    }

    @Override
    public boolean back() {
        return false;
    }

    @Override
    public boolean isExclusive() {
        return false;
    }

    /**
     * Reads the field's current text. It relies on the view found in onCreateView, so it must be
     * called after the view is created, for example once the OK result arrives.
     */
    public String getText() {
        return et_confirm_withtext_piece_text.getText().toString();
    }
}
