/*
 * Shows one repair image from a URL in its own piece. The image is loaded through ImageLoader when
 * the view is created, and the piece removes itself when the close icon is tapped.
 */
package com.belvovio.smart_logistics.repair_manage.repair_workorder_detail.ui;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.image_loader.ImageLoader;
import com.belvovio.smart_logistics.R;

public class ShowRepairImgPiece extends GuiPiece {
    private String imgUrl;

    /**
     * The URL is kept unchanged and passed to ImageLoader as is, so a null or empty value reaches
     * the loader unaltered.
     */
    public ShowRepairImgPiece(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    @Override
    public int layout() {
        return R.layout.show_repair_img_piece;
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
        ImageView iv_repair_img = (ImageView) findViewById(R.id.iv_repair_img);
        ImageLoader.load(iv_repair_img, imgUrl);
        ImageView iv_repair_img_close = (ImageView) findViewById(R.id.iv_repair_img_close);
        iv_repair_img_close.setOnClickListener(v -> remove());
    }
}
