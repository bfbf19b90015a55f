/*
 * Binds repair work order items into the repair_workorder_item row layout for a list. Every row
 * shows the type name, description and repair time. The type given at construction, fixed for the
 * adapter's life, picks the status icon and what the two label/value pairs show: values 0 and 1
 * show the device and reservation time, and values 2 and 3 show the repairer's name and phone.
 */
package com.belvovio.smart_logistics.repair_manage.repair_workorder.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvovio.cardadapter.dto.RepairWorkOrderDto;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.belvovio.smart_logistics.util.TimeUtil;

import java.util.List;

public class RepairWorkOrderAdapter extends BaseQuickAdapter<RepairWorkOrderDto, BaseViewHolder> {
    /**
     * Selects the row variant in convert; only the values 0 to 3 are handled.
     */
    private int type;
    public RepairWorkOrderAdapter(List<RepairWorkOrderDto> datas,int type) {
        super(R.layout.repair_workorder_item, datas);
        this.type = type;
    }

    /**
     * Delegates unchanged to BaseQuickAdapter.
     */
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override protected void convert(BaseViewHolder viewHolder, RepairWorkOrderDto item) {
        // A null holder or item leaves the row untouched rather than throwing.
        if (viewHolder == null || item == null) {
            return;
        }

        viewHolder.setText(R.id.tv_repair_workorder_item_typename, item.repairTypeName);
        // repairTypeName is set directly, while the description passes through
        // CommonUtil.formatEmptyString.
        viewHolder.setText(R.id.tv_repair_workorder_item_desc, CommonUtil.formatEmptyString(item.repairDesc));
        // repairTime and reservationTime are timestamps turned into text by
        // TimeUtil.stampToDateTimeStr.
        viewHolder.setText(R.id.tv_repair_workorder_item_value2, TimeUtil.stampToDateTimeStr(item.repairTime));

        // These views are looked up on every bind and written only inside the type branches below,
        // so a type outside 0 to 3 leaves them showing whatever a reused row last held.
        ImageView iv_statusicon = (ImageView)viewHolder.findView(R.id.iv_repair_workorder_item_statusicon);
        TextView tv_orderstatus = (TextView)viewHolder.findView(R.id.tv_repair_workorder_item_orderstatus);
        TextView tv_label = (TextView)viewHolder.findView(R.id.tv_repair_workorder_item_label);
        TextView tv_value = (TextView)viewHolder.findView(R.id.tv_repair_workorder_item_value);
        TextView tv_label1 = (TextView)viewHolder.findView(R.id.tv_repair_workorder_item_label1);
        TextView tv_value1 = (TextView)viewHolder.findView(R.id.tv_repair_workorder_item_value1);

        // Types 0 and 1 differ only in their icon; both label the pairs as repair device and
        // reservation time.
        if(type == 0){
            iv_statusicon.setImageResource(R.mipmap.ic_blue_right);
            tv_orderstatus.setText(item.getOrderStatusStr());
            tv_label.setText("报修设备：");
            tv_value.setText(CommonUtil.formatEmptyString(item.repairDeviceName));
            tv_label1.setText("预约时间：");
            tv_value1.setText(TimeUtil.stampToDateTimeStr(item.reservationTime));
        }else if(type == 1){
            iv_statusicon.setImageResource(R.mipmap.ic_yellow_point);
            tv_orderstatus.setText(item.getOrderStatusStr());
            tv_label.setText("报修设备：");
            tv_value.setText(CommonUtil.formatEmptyString(item.repairDeviceName));
            tv_label1.setText("预约时间：");
            tv_value1.setText(TimeUtil.stampToDateTimeStr(item.reservationTime));
        }else if(type == 2){
            iv_statusicon.setImageResource(R.mipmap.ic_green_tick);
            tv_orderstatus.setText(item.getOrderStatusStr());
            tv_label.setText("维修人员：");
            tv_value.setText(CommonUtil.formatEmptyString(item.solveUserName));
            tv_label1.setText("联系方式：");
            tv_value1.setText(CommonUtil.formatEmptyString(item.solveUserPhone));
        }else if(type == 3){
            iv_statusicon.setImageResource(R.mipmap.ic_red_x);
            tv_orderstatus.setText(item.getOrderStatusStr());
            tv_label.setText("维修人员：");
            tv_value.setText(CommonUtil.formatEmptyString(item.solveUserName));
            tv_label1.setText("联系方式：");
            tv_value1.setText(CommonUtil.formatEmptyString(item.solveUserPhone));
        }
    }
}
