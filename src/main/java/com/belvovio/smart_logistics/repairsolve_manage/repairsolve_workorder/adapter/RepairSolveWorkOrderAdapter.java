/*
 * Binds each repair work order DTO to one row of the repairaudit_workorder_item layout for the
 * solve lists. convert fills the order id, a status flag icon, status text, user name and phone,
 * an urge marker, a content line, the area and two formatted times. Scrolling, recycling and
 * holder creation stay in BaseQuickAdapter.
 */
package com.belvovio.smart_logistics.repairsolve_manage.repairsolve_workorder.adapter;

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

public class RepairSolveWorkOrderAdapter extends BaseQuickAdapter<RepairWorkOrderDto, BaseViewHolder> {


    /**
     * The given list becomes the adapter's data, and every row is inflated from
     * repairaudit_workorder_item.
     */
    public RepairSolveWorkOrderAdapter(List<RepairWorkOrderDto> list) {
        super(R.layout.repairaudit_workorder_item, list);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only defers to the base class.
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(BaseViewHolder helper, RepairWorkOrderDto dto) {
        // A null holder or DTO leaves the row as it was.
        if (null == helper || null == dto) {
            return;
        }
        //工单编号
        helper.setText(R.id.tv_repairaudit_workorder_item_orderid, dto.orderId);

        //状态条旗帜
        ImageView icon_status = (ImageView) helper.findView(R.id.iv_repairaudit_workorder_item_statusicon);
        // orderStatus is unboxed for every comparison, so it must not be null. Statuses fall into
        // four icon groups: pending is blue; distribute and the three waiting states are yellow;
        // done-repair and finished are green; not finished, not passed and cancel are red. A
        // status outside these groups sets no icon, and the view keeps the image it already had.
        if (dto.orderStatus.intValue() == RepairWorkOrderStatusEnum.PENDING.getIndex()) {
            //待接单
            icon_status.setImageResource(R.mipmap.ic_blue_right);

        } else if (dto.orderStatus.intValue() == RepairWorkOrderStatusEnum.DISTRIBUTE.getIndex()
                || dto.orderStatus.intValue() == RepairWorkOrderStatusEnum.WAITFIX.getIndex()
                || dto.orderStatus.intValue() == RepairWorkOrderStatusEnum.WAITREPAIR.getIndex()
                || dto.orderStatus.intValue() == RepairWorkOrderStatusEnum.WAITORDER.getIndex()) {
            //待维修
            icon_status.setImageResource(R.mipmap.ic_yellow_point);

        } else if (dto.orderStatus.intValue() == RepairWorkOrderStatusEnum.DONEREPAIR.getIndex()
                || dto.orderStatus.intValue() == RepairWorkOrderStatusEnum.FINISHED.getIndex()) {
            //已完成
            icon_status.setImageResource(R.mipmap.ic_green_tick);

        } else if (dto.orderStatus.intValue() == RepairWorkOrderStatusEnum.NOTFINISHED.getIndex()
                || dto.orderStatus.intValue() == RepairWorkOrderStatusEnum.NOTPASS.getIndex()
                || dto.orderStatus.intValue() == RepairWorkOrderStatusEnum.CANCEL.getIndex()) {
            //未完成 or 已撤销 or 审核未通过
            icon_status.setImageResource(R.mipmap.ic_red_x);

        }

        //工单状态
        helper.setText(R.id.tv_repairaudit_workorder_item_orderstatus, dto.getOrderStatusStr());

        //用户名称
        helper.setText(R.id.tv_repairraudit_workorder_item_username, CommonUtil.formatEmptyString(dto.repairUserName));
        //催单
        helper.setVisible(R.id.tv_repairraudit_workorder_item_cuidan, dto.urgeFlag);
        //用户电话
        helper.setText(R.id.tv_repairaudit_workorder_item_userphone, CommonUtil.formatEmptyString(dto.repairUserPhone));

        //工单内容
        String content = "[" + dto.repairTypeName + "]" + dto.repairDesc;
        // The type name goes in brackets ahead of the description: type Plumbing and description
        // Leak give [Plumbing]Leak. After this come the area name and the repair and reservation
        // timestamps, which TimeUtil turns into date-time text.
        helper.setText(R.id.tv_repairaudit_workorder_item_content, content);
        // 维修地址
        helper.setText(R.id.tv_repairaudit_workorder_item_areaname, dto.repairAreaName);
        // 报修时间
        helper.setText(R.id.tv_repairaudit_workorder_item_repairtime, TimeUtil.stampToDateTimeStr(dto.repairTime));
        // 预约维修时间
        helper.setText(R.id.tv_repairaudit_workorder_item_reservationtime, TimeUtil.stampToDateTimeStr(dto.reservationTime));
    }

}
