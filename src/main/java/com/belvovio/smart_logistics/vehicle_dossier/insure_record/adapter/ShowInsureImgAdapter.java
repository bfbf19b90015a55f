/*
 * Shows insurance pictures in a list, loading each image from its URL and marking the selected one
 * with a red border drawable.
 */
package com.belvovio.smart_logistics.vehicle_dossier.insure_record.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.syvotro.android.image_loader.ImageLoader;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.vehicle_dossier.insure_record.entity.InsurePicEntity;

import java.util.List;

public class ShowInsureImgAdapter extends BaseQuickAdapter<InsurePicEntity, BaseViewHolder> {

    public ShowInsureImgAdapter(List<InsurePicEntity> data) {
        super(R.layout.show_insure_pic_item, data);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent,viewType);
    }

    @Override
    protected void convert(BaseViewHolder holder, InsurePicEntity dto) {
        // A null holder or item skips binding entirely.
        if (holder == null || dto == null){
            return;
        }

        ImageView iv_show_car_insure_pic_item = holder.findView(R.id.iv_show_insure_pic_item);

        ImageLoader.load(iv_show_car_insure_pic_item, dto.url);

        // The else branch clears the background because views are recycled; without it a reused
        // view would keep the red border of a picture selected earlier.
        if(dto.selected){
            iv_show_car_insure_pic_item.setBackgroundResource(R.drawable.border_pic_selected_red);
        }else{
            iv_show_car_insure_pic_item.setBackground(null);
        }
    }
}
