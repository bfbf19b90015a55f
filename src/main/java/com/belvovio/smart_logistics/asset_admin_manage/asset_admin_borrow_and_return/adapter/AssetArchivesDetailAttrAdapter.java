/*
 * Lists an archive's extra attributes, one row each, with the attribute name, whether it is
 * required and its scene. A flag given at construction decides whether each row shows a delete
 * control. A click on that control reports the row's position to a listener that can be set at any
 * time.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_borrow_and_return.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_borrow_and_return.dto.ArchivesDto;
import com.belvovio.smart_logistics.util.CommonUtil;

import java.util.List;

public class AssetArchivesDetailAttrAdapter extends BaseQuickAdapter<ArchivesDto.ExtAttr, BaseViewHolder> {


    /**
     * Fixed when the adapter is built, so every row in one adapter either shows or hides the
     * operate area.
     */
    private boolean showDel = false;

    public AssetArchivesDetailAttrAdapter(List<ArchivesDto.ExtAttr> data, boolean showDel) {
        super(R.layout.asset_admin_archives_detail_attr_item, data);
        this.showDel = showDel;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ArchivesDto.ExtAttr info) {
        if (null == helper || null == info) {
            return;
        }


        helper.setText(R.id.tv_asset_admin_archives_detail_attr_item_attrname, CommonUtil.formatEmptyString(info.attrName));
        // The boolean required flag becomes one of two fixed Chinese labels, so this text is never
        // empty.
        helper.setText(R.id.tv_asset_admin_archives_detail_attr_item_required, CommonUtil.formatEmptyString(info.required ? "是" : "否"));
        helper.setText(R.id.tv_asset_admin_archives_detail_attr_item_scene, CommonUtil.formatEmptyString(info.scene));

        LinearLayout llOperate = (LinearLayout) helper.findView(R.id.ll_asset_admin_archives_detail_attr_item_operate);
        TextView tvDelOperate = (TextView) helper.findView(R.id.tv_asset_admin_archives_detail_attr_item_delete);

        // Each bind sets the visibility explicitly, so a recycled row always matches the flag.
        if (showDel) {
            llOperate.setVisibility(View.VISIBLE);
            // The listener field is read when the click happens, not when the row is bound, so a
            // listener set after binding still receives clicks. getLayoutPosition is also taken at
            // click time, so it gives the row's current position even if rows moved after binding.
            tvDelOperate.setOnClickListener(v -> {
                if (null != onDeleteClickListener) {
                    onDeleteClickListener.onDelClick(helper.getLayoutPosition());
                }
            });
        } else {
            llOperate.setVisibility(View.GONE);
        }
    }

    /**
     * Receives the layout position of the row whose delete control was tapped. The receiver
     * decides what to remove.
     */
    public interface OnDeleteClickListener {
        void onDelClick(int position);
    }

    /**
     * Null until setOnDeleteClickListener is called. While it is null, delete taps do nothing.
     */
    private OnDeleteClickListener onDeleteClickListener;

    public void setOnDeleteClickListener(OnDeleteClickListener listener) {
        this.onDeleteClickListener = listener;
    }
}
