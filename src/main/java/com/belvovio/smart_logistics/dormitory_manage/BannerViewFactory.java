/*
 * Builds the image view for each banner slide, center-cropped. It loads the URL when one is set
 * and the drawable resource otherwise.
 */
package com.belvovio.smart_logistics.dormitory_manage;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.syvotro.android.block.gui.singleton.Boxes;
import com.syvotro.android.image_loader.ImageLoader;
import com.belvovio.smart_logistics.repair_manage.repair_workorder_detail.ui.ShowRepairImgPiece;

import ezy.ui.view.BannerView;

public class BannerViewFactory implements BannerView.ViewFactory<BannerItem> {
    @Override
    public View create(final BannerItem item, int position, ViewGroup container) {
        final ImageView iv = new ImageView(container.getContext());
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // A null or empty URL falls back to the resource id.
        if (item.image == null || item.image.length() == 0) {
            ImageLoader.load(iv, item.imageResouce);
        } else {
            ImageLoader.load(iv, item.image);
        }

        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only slides with a URL open the full-image screen when tapped; resource-only
                // slides ignore taps.
                if (!TextUtils.isEmpty(item.image)) {
                    Boxes.getInstance().getBox(0).add(new ShowRepairImgPiece(item.image));
                }
            }
        });
        return iv;
    }


}
