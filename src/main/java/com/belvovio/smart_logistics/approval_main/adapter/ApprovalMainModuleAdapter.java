/*
 * Binds each HomeItemModel to one approval_main_module_item grid cell, setting its title, its icon
 * (with a fallback image), an optional click listener and a red-point badge.
 */
package com.belvovio.smart_logistics.approval_main.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.main.child_piece.home.model.HomeItemModel;
import com.belvovio.smart_logistics.widget.RedPointView;

import java.util.List;

public class ApprovalMainModuleAdapter extends BaseQuickAdapter<HomeItemModel, BaseViewHolder> {

    public ApprovalMainModuleAdapter(List<HomeItemModel> list) {
        super(R.layout.approval_main_module_item, list);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(BaseViewHolder holder, HomeItemModel dto) {
        // A null holder or item leaves the cell exactly as it was bound before.
        if (holder != null && dto != null) {
            ConstraintLayout clItem = holder.findView(R.id.cl_approval_main_module_item);
            ImageView ivIcon = holder.findView(R.id.iv_approval_main_module_icon);
            TextView tvName = holder.findView(R.id.tv_approval_main_module_name);
            RedPointView mvPoint = holder.findView(R.id.point_approval_main);

            tvName.setText(dto.getTitle());
            // An icon id of zero or below counts as unset, so for example getIconId() == 0 falls
            // through to the icon_function_delete mipmap.
            if (dto.getIconId() > 0) {
                ivIcon.setImageResource(dto.getIconId());
            } else {
                ivIcon.setImageResource(R.mipmap.icon_function_delete);
            }

            // The listener is cleared explicitly when the item has none, because holders are
            // recycled and a reused cell would otherwise keep the previous item's click action.
            if (dto.getListener() != null) {
                clItem.setOnClickListener(dto.getListener());
            } else {
                clItem.setOnClickListener(null);
            }

            // The badge is driven only by the item's bottom icon id; RedPointView.show decides how
            // that value is displayed.
            RedPointView.show(mvPoint, dto.getBottomIconId());
        }
    }
}
