/*
 * Shows a list of image URLs, loading each into the image view of the repair work-order image item
 * layout.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_instorage.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.syvotro.android.image_loader.ImageLoader;
import com.belvovio.smart_logistics.R;

import java.util.List;

public class AssetInstorageInDetailImgAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public AssetInstorageInDetailImgAdapter(List<String> data) {
        super(R.layout.repair_workorder_repairimg_item, data);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        if (helper == null || item == null) {
            return;
        }

        // The URL string goes straight to ImageLoader; a null URL skips the load and leaves the
        // recycled image in place.
        ImageLoader.load((ImageView) helper.getView(R.id.iv_repair_workorder_repairimg), item);
    }
}
