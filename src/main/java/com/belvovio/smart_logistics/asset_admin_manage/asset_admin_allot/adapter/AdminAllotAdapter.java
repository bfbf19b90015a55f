/*
 * Binds asset-allot records to list rows. Each row shows a status icon and label chosen from
 * transStatus, the record id, the outgoing administrator's name and the creation date formatted as
 * yyyy-MM-dd.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_allot.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_allot.dto.AdminAllotDto;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class AdminAllotAdapter extends BaseQuickAdapter<AdminAllotDto, BaseViewHolder> {
    /**
     * One formatter per adapter is reused for every row. It formats in the device's default time
     * zone and locale.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    public AdminAllotAdapter(List<AdminAllotDto> list) {
        super(R.layout.item_admin_allot_item, list);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(BaseViewHolder holder, AdminAllotDto item) {
        if (holder != null && item != null) {
            TextView tvTypeName = holder.findView(R.id.tv_admin_allot_item_typename);

            TextView tvCode = holder.findView(R.id.tv_admin_allot_item_code);

            TextView tvItemName1 = holder.findView(R.id.tv_admin_allot_item_itemname1);
            TextView tvItemValue1 = holder.findView(R.id.tv_admin_allot_item_itemvalue1);
            ImageView imgItemIcon = holder.findView(R.id.iv_admin_allot_item_statusicon);
            TextView tvItemState = holder.findView(R.id.tv_admin_allot_item_orderstatus);


            TextView tvItemName2 = holder.findView(R.id.tv_admin_allot_item_itemname2);
            TextView tvItemValue2 = holder.findView(R.id.tv_admin_allot_item_itemvalue2);
            // Status codes 1, 2 and 3 map to in-transfer, completed and withdrawn. Any other value
            // shows 未知状态 with the same red-x icon as withdrawn. Every branch sets both the icon
            // and the text, so a recycled row never keeps a previous record's status.
            if(item.transStatus == 1){
                imgItemIcon.setImageResource(R.mipmap.ic_yellow_point);
                tvItemState.setText("调拨中");
            }else if(item.transStatus == 2){
                imgItemIcon.setImageResource(R.mipmap.ic_green_tick);
                tvItemState.setText("已完成");
            }else if(item.transStatus == 3){
                imgItemIcon.setImageResource(R.mipmap.ic_red_x);
                tvItemState.setText("已撤回");
            }else {
                imgItemIcon.setImageResource(R.mipmap.ic_red_x);
                tvItemState.setText("未知状态");
            }

            // The field labels are fixed text, but they are set on every bind along with the
            // values.
            tvTypeName.setText("调拨单号：");
            tvCode.setText(item.recordId);

            tvItemName1.setText("调出管理员：");
            tvItemValue1.setText(item.transOutHandlerName);

            tvItemName2.setText("调出日期：");
            // createTime is read as milliseconds since the epoch, as Date(long) expects. Only the
            // day part is shown, and it is computed in the device's time zone, so a time near
            // midnight can show a different day in another zone.
            tvItemValue2.setText(dateFormat.format(new Date(item.createTime)));

        }

    }
}
