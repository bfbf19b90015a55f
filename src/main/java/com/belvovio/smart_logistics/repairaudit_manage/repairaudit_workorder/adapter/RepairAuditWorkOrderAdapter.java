/*
 * Binds each RepairWorkOrderDto to a repairaudit_workorder_item row, and BaseQuickAdapter calls
 * convert once per visible item. The row shows the order id and a status icon chosen by matching
 * orderStatus against RepairWorkOrderStatusEnum indexes. It also shows the status text, the user
 * name, an urge marker, a masked phone number, a description prefixed with the repair type, the
 * area, and two formatted timestamps.
 */
package com.belvovio.smart_logistics.repairaudit_manage.repairaudit_workorder.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvovio.cardadapter.dto.RepairWorkOrderDto;
import com.belvovio.cardadapter.dto.RepairWorkOrderStatusEnum;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.belvovio.smart_logistics.util.TimeUtil;

import java.util.List;

/**
 * 维修工单适配器
 *
 */

public class RepairAuditWorkOrderAdapter extends BaseQuickAdapter<RepairWorkOrderDto, BaseViewHolder> {
    public RepairAuditWorkOrderAdapter(List<RepairWorkOrderDto> data) {
        super(R.layout.repairaudit_workorder_item, data);
    }

    /**
     * Only delegates to super, so holder creation behaves exactly like the base adapter's.
     */
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(BaseViewHolder holder, RepairWorkOrderDto repairWorkOrderDto) {
        // A null holder or item skips binding entirely, so the row keeps whatever it showed
        // before.
        if(holder == null || repairWorkOrderDto == null)
            return;
        holder.setText(R.id.tv_repairaudit_workorder_item_orderid, repairWorkOrderDto.orderId);
        ImageView iv_repairaudit_workorder_item_statusicon = holder.findView(R.id.iv_repairaudit_workorder_item_statusicon);
        // Status maps to icons in four groups: PENDING gets a blue right icon, and DISTRIBUTE,
        // WAITFIX, WAITREPAIR and WAITORDER get a yellow point. DONEREPAIR and FINISHED get a
        // green tick, and NOTFINISHED, NOTPASS and CANCEL get a red x. Any other value sets no
        // image, so a recycled row keeps the icon of the item it showed before.
        if(repairWorkOrderDto.orderStatus == RepairWorkOrderStatusEnum.PENDING.getIndex()){
            iv_repairaudit_workorder_item_statusicon.setImageResource(R.mipmap.ic_blue_right);
        }else if(repairWorkOrderDto.orderStatus == RepairWorkOrderStatusEnum.DISTRIBUTE.getIndex()
                || repairWorkOrderDto.orderStatus == RepairWorkOrderStatusEnum.WAITFIX.getIndex()
                || repairWorkOrderDto.orderStatus == RepairWorkOrderStatusEnum.WAITREPAIR.getIndex()
                || repairWorkOrderDto.orderStatus == RepairWorkOrderStatusEnum.WAITORDER.getIndex()){
            iv_repairaudit_workorder_item_statusicon.setImageResource(R.mipmap.ic_yellow_point);
        }else if(repairWorkOrderDto.orderStatus == RepairWorkOrderStatusEnum.DONEREPAIR.getIndex()
                || repairWorkOrderDto.orderStatus == RepairWorkOrderStatusEnum.FINISHED.getIndex()){
            iv_repairaudit_workorder_item_statusicon.setImageResource(R.mipmap.ic_green_tick);
        }else if(repairWorkOrderDto.orderStatus == RepairWorkOrderStatusEnum.NOTFINISHED.getIndex()
                || repairWorkOrderDto.orderStatus == RepairWorkOrderStatusEnum.NOTPASS.getIndex()
                || repairWorkOrderDto.orderStatus == RepairWorkOrderStatusEnum.CANCEL.getIndex()){
            iv_repairaudit_workorder_item_statusicon.setImageResource(R.mipmap.ic_red_x);
        }
        holder.setText(R.id.tv_repairaudit_workorder_item_orderstatus, repairWorkOrderDto.getOrderStatusStr());
        holder.setText(R.id.tv_repairraudit_workorder_item_username, CommonUtil.formatEmptyString(repairWorkOrderDto.repairUserName));
        // The urge marker is shown only when urgeFlag is true.
        holder.setVisible(R.id.tv_repairraudit_workorder_item_cuidan, repairWorkOrderDto.urgeFlag);
        holder.setText(R.id.tv_repairaudit_workorder_item_userphone, CommonUtil.hidePhone(repairWorkOrderDto.repairUserPhone));
        // Builds the text as the bracketed type name followed by the description, e.g. type "Pipe"
        // and description "Leak" give "[Pipe]Leak". A null field is concatenated as the text
        // "null".
        String content = "[" + repairWorkOrderDto.repairTypeName + "]" + repairWorkOrderDto.repairDesc;
        holder.setText(R.id.tv_repairaudit_workorder_item_content, content);
        holder.setText(R.id.tv_repairaudit_workorder_item_areaname, repairWorkOrderDto.repairAreaName);
        // repairTime and reservationTime are both timestamps turned into date-time text by
        // TimeUtil.stampToDateTimeStr.
        holder.setText(R.id.tv_repairaudit_workorder_item_repairtime, TimeUtil.stampToDateTimeStr(repairWorkOrderDto.repairTime));
        holder.setText(R.id.tv_repairaudit_workorder_item_reservationtime, TimeUtil.stampToDateTimeStr(repairWorkOrderDto.reservationTime));
    }
}
