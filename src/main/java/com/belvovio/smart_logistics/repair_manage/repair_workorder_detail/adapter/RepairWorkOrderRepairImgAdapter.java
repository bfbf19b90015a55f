/*
 * Binds repair images to rows of repair_workorder_repairimg_item, loading each row's ImageView
 * from the item's directory joined with its imgUrl.
 */
package com.belvovio.smart_logistics.repair_manage.repair_workorder_detail.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.syvotro.android.image_loader.ImageLoader;
import com.belvovio.cardadapter.dto.RepairImgDto;
import com.belvovio.smart_logistics.R;

import java.util.List;

public class RepairWorkOrderRepairImgAdapter extends BaseQuickAdapter<RepairImgDto, BaseViewHolder> {

    public RepairWorkOrderRepairImgAdapter(List<RepairImgDto> datas) {
        super(R.layout.repair_workorder_repairimg_item, datas);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(BaseViewHolder holder, RepairImgDto data) {
        // A null holder or item skips loading for that row.
        if(holder == null || data == null) {
            return;
        }

        ImageView iv = holder.getView(R.id.iv_repair_workorder_repairimg);
        // The two parts are joined by plain concatenation with no separator added. For example, a
        // directory ending in "/" plus "a.jpg" gives a usable path, while a directory without the
        // trailing "/" does not.
        ImageLoader.load(iv, data.directory +data.imgUrl);
    }
}
