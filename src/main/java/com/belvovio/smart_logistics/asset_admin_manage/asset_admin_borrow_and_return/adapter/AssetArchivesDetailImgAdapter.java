/*
 * Shows a list of image URLs, loading each one into the image view of the repair work-order image
 * row layout through ImageLoader.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_borrow_and_return.adapter;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.syvotro.android.image_loader.ImageLoader;
import com.belvovio.smart_logistics.R;

import java.util.List;

public class AssetArchivesDetailImgAdapter extends BaseQuickAdapter<String, BaseViewHolder> {


    public AssetArchivesDetailImgAdapter(List<String> data) {
        super(R.layout.repair_workorder_repairimg_item, data);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, String imgUrl) {
        // A null or empty URL returns before any load, so that row's image view keeps whatever it
        // showed before.
        if (null == helper || TextUtils.isEmpty(imgUrl)) {
            return;
        }

        ImageView ivImg = helper.getView(R.id.iv_repair_workorder_repairimg);
        ImageLoader.load(ivImg, imgUrl);
    }

}
