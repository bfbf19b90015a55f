/*
 * Binds order-flow history entries to rows of repair_workorder_orderfollow_item. BaseQuickAdapter
 * calls convert once per visible item. Each row gets an icon coloured by status, the flow title,
 * the update time formatted by TimeUtil, and the record text passed through
 * CommonUtil.formatEmptyString.
 */
package com.belvovio.smart_logistics.repair_manage.repair_workorder_detail.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvovio.cardadapter.dto.OrderFlowDto;
import com.belvovio.cardadapter.dto.RepairWorkOrderStatusEnum;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.belvovio.smart_logistics.util.TimeUtil;

import java.util.List;

public class RepairWorkOrderOrderFollowAdapter extends BaseQuickAdapter<OrderFlowDto, BaseViewHolder> {

    public RepairWorkOrderOrderFollowAdapter(List<OrderFlowDto> datas) {
        super(R.layout.repair_workorder_orderfollow_item, datas);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only delegates to the base class; row creation is unchanged.
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(BaseViewHolder holder, OrderFlowDto data) {
        // A null holder or item skips binding, leaving the row as it was.
        if(holder == null || data == null) {
            return;
        }

        ImageView iv = holder.findView(R.id.iv_repair_workorder_orderfollow_item_icon);
        // Statuses map to four colours. PENDING is blue. DISTRIBUTE, WAITORDER and WAITREPAIR are
        // yellow. DONEREPAIR, WAITFIX and FINISHED are green. NOTPASS, NOTFINISHED and CANCEL are
        // red.
        if (RepairWorkOrderStatusEnum.PENDING.getIndex()==data.orderStatus){
            iv.setImageResource(R.mipmap.ic_follow_blue);
        }else if (RepairWorkOrderStatusEnum.DISTRIBUTE.getIndex()==data.orderStatus
                ||RepairWorkOrderStatusEnum.WAITORDER.getIndex()==data.orderStatus
                ||RepairWorkOrderStatusEnum.WAITREPAIR.getIndex()==data.orderStatus){
            iv.setImageResource(R.mipmap.ic_follow_yellow);
        }else if (RepairWorkOrderStatusEnum.DONEREPAIR.getIndex()==data.orderStatus
                ||RepairWorkOrderStatusEnum.WAITFIX.getIndex()==data.orderStatus
                ||RepairWorkOrderStatusEnum.FINISHED.getIndex()==data.orderStatus){
            iv.setImageResource(R.mipmap.ic_follow_green);
        }else if (RepairWorkOrderStatusEnum.NOTPASS.getIndex()==data.orderStatus
                ||RepairWorkOrderStatusEnum.NOTFINISHED.getIndex()==data.orderStatus
                ||RepairWorkOrderStatusEnum.CANCEL.getIndex()==data.orderStatus){
            iv.setImageResource(R.mipmap.ic_follow_red);
        }

        // A status that matches none of the branches leaves the icon untouched, so a recycled row
        // keeps the previous item's icon.
        holder.setText(R.id.iv_repair_workorder_orderfollow_item_title,data.orderFlowTitle);
        // updateTime is treated as a timestamp and converted to a date-time string.
        holder.setText(R.id.iv_repair_workorder_orderfollow_item_time, TimeUtil.stampToDateTimeStr(data.updateTime));
        holder.setText(R.id.iv_repair_workorder_orderfollow_item_record, CommonUtil.formatEmptyString(data.orderFlowRecord));
    }
}
