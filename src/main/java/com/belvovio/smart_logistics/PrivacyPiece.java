/*
 * Shows the privacy notice with a tappable 《隐私政策》 link that opens the policy in a WebViewPiece on
 * box 0. The enter button removes this piece.
 */
package com.belvovio.smart_logistics;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.belvovio.smart_logistics.webview.ui.WebViewPiece;

/**
 * 隐私政策
 */

public class PrivacyPiece extends GuiPiece {

    /**
     * 内容
     */
    private TextView tv_privacy_piece_content;
    /**
     * 进入
     */
    private TextView tv_privacy_piece_enter;

    public PrivacyPiece() {
    }

    @Override
    public void onCreateView(ViewGroup viewGroup, Context context) {
        super.onCreateView(viewGroup, context);
        tv_privacy_piece_content = (TextView) findViewById(R.id.tv_privacy_piece_content);
        tv_privacy_piece_enter = (TextView) findViewById(R.id.tv_privacy_piece_enter);
        // The enter button only removes this piece; no agreement is saved here.
        tv_privacy_piece_enter.setOnClickListener(v -> {
            remove();
        });
        SpannableStringBuilder ss = new SpannableStringBuilder();
        String firstStr = "欢迎您使用“" + getContext().getString(R.string.app_name) + "”！我们非常重视您的个人信息和隐私保护。在您使用“" + getContext().getString(R.string.app_name) + "”服务之前，请您仔细阅读";
        String endStr = "全文，我们将严格按照经您同意的各项条款使用您的个人信息，以便为您提供更好的服务。 如您同意此政策，请点击“同意并进入”开始使用我们的产品和服务，我们会尽全力保护您的个人信息安全。";
        String middleStr = "《隐私政策》";
        // Both spans cover 0 to length of the link text only. SPAN_EXCLUSIVE_EXCLUSIVE keeps the
        // text appended later from taking on the click or the colour.
        SpannableStringBuilder string = new SpannableStringBuilder();
        string.append(middleStr);
        string.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Boxes.getInstance().getBox(0)
                        .add(new WebViewPiece("隐私政策","http://privacy.example/privacy.html",false));
            }

            // Left empty on purpose: this replaces ClickableSpan's default underline and link
            // colour, so the link looks as set by the ForegroundColorSpan.
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {

            }
        }, 0, string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        string.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.blue_color)), 0, string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The parts are joined as intro, link, closing text. The spans move with the link part
        // into ss.
        ss.append(firstStr).append(string).append(endStr);
        // 设置后链接的点击事件才会生效
        tv_privacy_piece_content.setMovementMethod(LinkMovementMethod.getInstance());
        tv_privacy_piece_content.setText(ss);
    }

    @Override
    public int layout() {
        return R.layout.privacy_piece;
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
