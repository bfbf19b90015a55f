/*
 * Relies on BaseQuickAdapter to inflate item_admin_allot_item rows and to call convert for each
 * item as its row is bound. Each row gets three fixed caption-and-value pairs plus a status text
 * derived from assetTransStatus. Nothing is cached between binds, so every view is reset on each
 * call.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_allot.detail.gateway;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvovio.smart_logistics.R;

import java.util.List;

/**
 * Binds each transfer detail to one item_admin_allot_item row, showing asset code, name,
 * specification and a status label.
 */
public class AllotDetailAssetListAdapter extends BaseQuickAdapter<AdminAllotDetailDto, BaseViewHolder> {

    public AllotDetailAssetListAdapter(List<AdminAllotDetailDto> list) {
        super(R.layout.item_admin_allot_item, list);
    }

    /**
     * Only delegates to the base class, so holder creation is exactly as BaseQuickAdapter does it.
     */
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(BaseViewHolder holder, AdminAllotDetailDto dto) {
        // A null holder or item skips binding, leaving a recycled row with whatever an earlier
        // item set.
        if (holder == null || dto == null) {
            return;
        }

        TextView tv_admin_allot_item_typename = holder.findView(R.id.tv_admin_allot_item_typename);
        TextView tv_admin_allot_item_code = holder.findView(R.id.tv_admin_allot_item_code);
        TextView tv_admin_allot_item_itemname1 = holder.findView(R.id.tv_admin_allot_item_itemname1);
        TextView tv_admin_allot_item_itemvalue1 = holder.findView(R.id.tv_admin_allot_item_itemvalue1);
        ImageView iv_admin_allot_item_statusicon = holder.findView(R.id.iv_admin_allot_item_statusicon);
        TextView tv_admin_allot_item_orderstatus = holder.findView(R.id.tv_admin_allot_item_orderstatus);
        TextView tv_admin_allot_item_itemname2 = holder.findView(R.id.tv_admin_allot_item_itemname2);
        TextView tv_admin_allot_item_itemvalue2 = holder.findView(R.id.tv_admin_allot_item_itemvalue2);

        // Hidden on every bind because rows are recycled; no status value makes the icon visible.
        iv_admin_allot_item_statusicon.setVisibility(View.GONE);
        // Maps codes 1 to 4 to their labels. For example, a status of 3 shows 已确认, while 0 or 5
        // falls through to 未知状态.
        if (dto.assetTransStatus == 1) {
            tv_admin_allot_item_orderstatus.setText("未确认");
        } else if (dto.assetTransStatus == 2) {
            tv_admin_allot_item_orderstatus.setText("已撤回");
        } else if (dto.assetTransStatus == 3) {
            tv_admin_allot_item_orderstatus.setText("已确认");
        } else if (dto.assetTransStatus == 4) {
            tv_admin_allot_item_orderstatus.setText("已打回");
        } else {
            tv_admin_allot_item_orderstatus.setText("未知状态");
        }

        // Captions are fixed strings set beside each value, and a null asset field leaves its
        // value view empty.
        tv_admin_allot_item_typename.setText("资产编码：");
        tv_admin_allot_item_code.setText(dto.assetCode);
        tv_admin_allot_item_itemname1.setText("资产名称：");
        tv_admin_allot_item_itemvalue1.setText(dto.assetName);
        tv_admin_allot_item_itemname2.setText("规格型号：");
        tv_admin_allot_item_itemvalue2.setText(dto.assetSpec);
    }
}
