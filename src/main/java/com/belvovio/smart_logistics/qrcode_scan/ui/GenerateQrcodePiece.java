/*
 * Shows a piece over a translucent background that draws the given text as a QR code and closes
 * when its root layout is tapped. The text is kept from construction, and onCreateView finds the
 * views, draws the code and attaches the close listener, in that order.
 */
package com.belvovio.smart_logistics.qrcode_scan.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.syvotro.android.block.gui.BackgroundType;
import com.syvotro.android.block.gui.GuiBox;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.printer.uitil.QrCodeUtil;
import com.belvovio.smart_logistics.R;

public class GenerateQrcodePiece extends GuiPiece {

    private ImageView ivQrcode;
    private RelativeLayout rlQrcode;
    private String content;

    public GenerateQrcodePiece(String content) {
        this.content = content;
    }

    @Override
    public void onCreateView(ViewGroup surface, Context context) {
        super.onCreateView(surface, context);
        // initView reads the inherited view, so it runs only after the superclass call; initData
        // and initListener both need the fields it sets.
        initView();
        initData();
        initListener();
    }

    @Override
    public BackgroundType getBackgroundType(GuiBox guiBox) {
        return BackgroundType.Translucent;
    }

    @Override
    public boolean isExclusive() {
        return false;
    }

    @Override
    public boolean back() {
        return false;
    }

    @Override
    public int layout() {
        return R.layout.generate_qrcode_piece;
    }

    private void initView() {
        rlQrcode = view.findViewById(R.id.rl_generate_qrcode_piece_root);
        ivQrcode = view.findViewById(R.id.iv_generate_qrcode_piece_qrcode);
    }

    private void initData() {
        try {
            // Encodes at a fixed 500 by 500 pixels; a null bitmap or any exception leaves the
            // image view empty and the piece still opens.
            Bitmap qrCode = QrCodeUtil.toBitmap(content, 500, 500);
            if (qrCode != null) {
                ivQrcode.setImageBitmap(qrCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initListener() {
        rlQrcode.setOnClickListener(v -> remove());
    }

}
