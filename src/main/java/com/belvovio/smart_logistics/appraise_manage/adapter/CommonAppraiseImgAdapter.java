/*
 * Shows each attached appraisal photo in one image view, reusing the repair work-order photo item
 * layout. The URL is built by appending dto.imgUrl to AppContext.directory. Tap handling is left
 * to an item-click listener, such as the one CommonAppraiseAdapter sets.
 */
package com.belvovio.smart_logistics.appraise_manage.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.syvotro.android.image_loader.ImageLoader;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.appraise_manage.get_appraise_detail.dto.AppraiseImgDto;

import java.util.List;

public class CommonAppraiseImgAdapter extends BaseQuickAdapter<AppraiseImgDto, BaseViewHolder> {

    public CommonAppraiseImgAdapter(List<AppraiseImgDto> data) {
        super(R.layout.repair_workorder_repairimg_item, data);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(BaseViewHolder holder, AppraiseImgDto dto) {
        // A null item leaves the recycled view as it was, so it can still show an earlier photo.
        if (holder != null && dto != null) {
            ImageView ivRepairImg = holder.getView(R.id.iv_repair_workorder_repairimg);
            ImageLoader.load(ivRepairImg, AppContext.directory + dto.imgUrl);

        }
    }
}
