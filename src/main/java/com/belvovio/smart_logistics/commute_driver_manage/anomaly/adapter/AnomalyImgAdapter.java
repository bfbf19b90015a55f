/*
 * RecyclerView adapter that shows a list of image source strings, binding each one through the
 * image loader to the single ImageView in the repair work order image item layout.
 */
package com.belvovio.smart_logistics.commute_driver_manage.anomaly.adapter;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.syvotro.android.image_loader.ImageLoader;
import com.belvovio.smart_logistics.R;

import java.util.List;

public class AnomalyImgAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public AnomalyImgAdapter(List<String> data) {
        super(R.layout.repair_workorder_repairimg_item, data);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {

        // TextUtils.isEmpty is true for both null and "", so a row without an image string loads
        // nothing and keeps whatever image its recycled view already shows.
        if (null == helper || TextUtils.isEmpty(item)) {
            return;
        }
        ImageLoader.load((ImageView) helper.getView(R.id.iv_repair_workorder_repairimg), item);
    }
}
