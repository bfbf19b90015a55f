/*
 * A confirmation dialog piece that shows a message, an optional second line, an icon and two
 * buttons with settable labels. The constructors only store values. onCreateView then finds the
 * views and fills them in initView before initListener attaches the clicks, because the listeners
 * need the button references found there. Cancel closes the piece with no Result, and OK closes it
 * with Result.OK.
 */
package com.belvovio.smart_logistics.widget;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvotro.android.block.Result;
import com.syvotro.android.block.gui.GuiPiece;
import com.belvovio.smart_logistics.R;

public class ConfirmPiece extends GuiPiece {
    private String content;
    private String content1;
    /**
     * Selects the icon: 1 and 2 both show the warning image and 3 shows the ok image. Any other
     * value leaves the image the layout declares.
     */
    private int type = 1;
    /**
     * Default button labels. The one- and two-argument constructors keep them, and only the
     * five-argument constructor replaces them.
     */
    private String cancelStr = "取消";
    private String okStr = "确定";
    private TextView tv_confirm_piece_content;
    private TextView tv_confirm_piece_cancel;
    private TextView tv_confirm_piece_ok;
    private ImageView iv_confirm_piece_icon;
    private TextView tv_confirm_piece_content1;


    public ConfirmPiece(String content) {
        this.content = content;
        this.type = 1;
    }

    public ConfirmPiece(String content, int type) {
        this.content = content;
        this.type = type;
    }

    public ConfirmPiece(String content, String content1, int type, String cancelStr, String okStr) {
        this.content = content;
        this.content1 = content1;
        this.type = type;
        this.cancelStr = cancelStr;
        this.okStr = okStr;
    }

    @Override
    public void onCreateView(ViewGroup container, Context context) {
        super.onCreateView(container, context);
        initView();
        initListener();

    }

    private void initView() {
        tv_confirm_piece_content = findViewById(R.id.tv_confirm_piece_content);
        tv_confirm_piece_content1 = findViewById(R.id.tv_confirm_piece_content1);
        // The main content is parsed as HTML, so callers may pass markup. content1 below is set as
        // plain text.
        tv_confirm_piece_content.setText(Html.fromHtml(content));
        // A null or empty content1, which is what the shorter constructors leave, hides the second
        // line with GONE so it takes no space.
        if (!TextUtils.isEmpty(content1)) {
            tv_confirm_piece_content1.setVisibility(View.VISIBLE);
            tv_confirm_piece_content1.setText(content1);
        } else {
            tv_confirm_piece_content1.setVisibility(View.GONE);
        }
        tv_confirm_piece_cancel = findViewById(R.id.tv_confirm_piece_cancel);
        tv_confirm_piece_cancel.setText(cancelStr);
        tv_confirm_piece_ok = findViewById(R.id.tv_confirm_piece_ok);
        tv_confirm_piece_ok.setText(okStr);
        iv_confirm_piece_icon = findViewById(R.id.iv_confirm_piece_icon);
        if (type == 1) {
            iv_confirm_piece_icon.setImageResource(R.mipmap.ic_confirm_warning);
        } else if (type == 2) {
            iv_confirm_piece_icon.setImageResource(R.mipmap.ic_confirm_warning);
        } else if (type == 3) {
            iv_confirm_piece_icon.setImageResource(R.mipmap.ic_ok);
        }
    }

    private void initListener() {
        tv_confirm_piece_cancel.setOnClickListener(v -> remove());
        tv_confirm_piece_ok.setOnClickListener(v -> remove(Result.OK));
    }

    @Override
    public int layout() {
        return R.layout.confirm_piece;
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
