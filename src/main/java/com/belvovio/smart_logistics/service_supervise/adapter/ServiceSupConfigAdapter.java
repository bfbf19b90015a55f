/*
 * Renders ServiceSupConfigDto options as tappable tiles, each with an image and a name, and
 * reports taps back by adapter position. Selection is not tracked here. convert only reads each
 * item's selected flag to draw the rounded gray background. To move the highlight, the listener's
 * owner must update those flags and refresh the list.
 */
package com.belvovio.smart_logistics.service_supervise.adapter;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.syvotro.android.image_loader.ImageLoader;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.service_supervise.get_servicesup_config.dto.ServiceSupConfigDto;
import com.belvovio.smart_logistics.util.CommonUtil;

import java.util.List;

public class ServiceSupConfigAdapter extends BaseQuickAdapter<ServiceSupConfigDto, BaseViewHolder> {

    /**
     * Optional: while this is null, taps on tiles do nothing.
     */
    private OnConfigClickListener onConfigClickListener;

    public ServiceSupConfigAdapter(List<ServiceSupConfigDto> data) {
        super(R.layout.servicesup_config_item, data);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }


    @Override
    protected void convert(BaseViewHolder baseViewHolder, ServiceSupConfigDto serviceSupConfigDto) {
        if (baseViewHolder == null || serviceSupConfigDto == null){
            return;
        }

        ConstraintLayout clItem = baseViewHolder.findView(R.id.cl_servicesup_config_item);
        ImageView ivImg = baseViewHolder.findView(R.id.iv_servicesup_config_item_img);
        TextView tvName = baseViewHolder.findView(R.id.tv_servicesup_config_item_name);

        // A null or empty image path shows the no-picture placeholder instead of starting a load.
        if (TextUtils.isEmpty(serviceSupConfigDto.configImgUrl)){
            ivImg.setImageResource(R.mipmap.ic_nopic);
        }else {
            // Config image paths are relative and are joined to the app-wide AppContext.directory
            // prefix, not to the per-user directory.
            ImageLoader.load(ivImg, AppContext.directory + serviceSupConfigDto.configImgUrl);
        }

        tvName.setText(CommonUtil.formatEmptyString(serviceSupConfigDto.configName));

        if (serviceSupConfigDto.selected) {
            clItem.setBackgroundResource(R.drawable.bg_tab_gray_corners_5dp);
        }else {
            // The background is cleared explicitly because a recycled row may still carry the
            // highlight of an item that was selected before.
            clItem.setBackground(null);
        }

        clItem.setOnClickListener(v -> {
            if (onConfigClickListener != null){
                // getLayoutPosition is read when the tap happens, not when the row is bound, so
                // the index matches the row's current place even after items shift.
                onConfigClickListener.onConfigClick(baseViewHolder.getLayoutPosition());
            }
        });

    }

    public void setOnConfigClickListener(OnConfigClickListener onConfigClickListener) {
        this.onConfigClickListener = onConfigClickListener;
    }

    public interface OnConfigClickListener{
        void onConfigClick(int position);
    }

}
