/*
 * Binds one card per washing order. Each card has a header (module name, pickup and delivery tags,
 * creation date), a totals line, and a nested non-scrolling list of up to two clothing lines. It
 * also has a status area whose label, info text and cancel and pay buttons depend on washingStatus
 * and payStatus. Taps on the nested list and on the two buttons pass the card's layout position to
 * one listener, set through setOnDetailItemClickListnenr.
 */
package com.belvovio.smart_logistics.washing_user.washing_user_myorder.user_order_list.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.belvovio.smart_logistics.util.TimeUtil;
import com.belvovio.smart_logistics.washing_user.washing_user_myorder.entity.PayStatusEnum;
import com.belvovio.smart_logistics.washing_user.washing_user_myorder.entity.WashingStatusEnum;
import com.belvovio.smart_logistics.washing_user.washing_user_reserve.submit_washing_order.dto.WashingOrderDetailDto;
import com.belvovio.smart_logistics.washing_user.washing_user_reserve.submit_washing_order.dto.WashingOrderMainDto;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class UserOrderListAdapter extends BaseQuickAdapter<WashingOrderMainDto, BaseViewHolder> {
    /**
     * Optional listener; while it is null, every click handler below does nothing.
     */
    private OnItemButtonClickListnenr onItemButtonClickListnenr;

    public UserOrderListAdapter(@Nullable List<WashingOrderMainDto> data) {
        super(R.layout.washing_user_myorder_item, data);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(BaseViewHolder holder, WashingOrderMainDto dto) {
        if (holder == null || dto == null)
            return;

        holder.setText(R.id.tv_wash_myorder_item_clothestypename,dto.moduleName);
        TextView tvReceive = holder.findView(R.id.tv_wash_myorder_item_receive);
        // The tags follow receiveEnable and deliverEnable directly on each bind.
        tvReceive.setVisibility(dto.receiveEnable ? View.VISIBLE : View.GONE);

        TextView tvSend = holder.findView(R.id.tv_wash_myorder_item_send);
        tvSend.setVisibility(dto.deliverEnable ? View.VISIBLE : View.GONE);

        holder.setText(R.id.tv_wash_myorder_item_ordertime,"下单日期："+ TimeUtil.stampToDateTimeNoSec(dto.orderCreateTime));

        // Quantity and amount are summed over all details, not only the two rows shown; a null
        // details list leaves both at zero.
        int totalClothesNum = 0;
        int totalBalance = 0;

        if (dto.details != null) {
            for (WashingOrderDetailDto childDto : dto.details) {
                totalClothesNum += childDto.num;
                totalBalance += childDto.amount;
            }
        }

        // The total adds receiveAmount and deliverAmount to the summed detail amounts. For
        // example, detail amounts 10 and 20 plus 5 and 0 give 35 before moneyFormat. A different
        // prefix is used when there are more than two details.
        holder.setText(R.id.tv_wash_myorder_item_clothesinfo,(dto.details != null && dto.details.size() > 2  ? "等共" : "共")+totalClothesNum+"件衣物，合计￥"
                + CommonUtil.moneyFormat(dto.receiveAmount + totalBalance + dto.deliverAmount));

        RecyclerView rcSelectedMenuList = holder.findView(R.id.rv_wash_myorder_item_clotheslist);

        // This layout manager refuses vertical scrolling, so the nested list does not scroll by
        // itself inside the outer list.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                // 直接禁止垂直滑动
                return false;
            }
        };
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rcSelectedMenuList.setLayoutManager(linearLayoutManager);
        rcSelectedMenuList.setHasFixedSize(true);

        // At most two details are shown. With 3 or more, only items 0 and 1 are shown; with 2 or
        // fewer, all are shown; with null, none are.
        List<WashingOrderDetailDto> list = new ArrayList<>();

        UserOrderListClothesInfoAdapter adapter = new UserOrderListClothesInfoAdapter(new ArrayList<>());
        if (dto.details != null && dto.details.size() > 2) {
            list.add(dto.details.get(0));
            list.add(dto.details.get(1));
        } else if (dto.details != null) {
            list.addAll(dto.details);
        }
        adapter.setList(list);
        // Tapping a clothing line counts as tapping the whole card and reports the outer card's
        // position.
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            if (onItemButtonClickListnenr != null)
                onItemButtonClickListnenr.onItemClick(holder.getLayoutPosition());
        });

        rcSelectedMenuList.setAdapter(adapter);

        TextView tvStatus = holder.findView(R.id.tv_wash_myorder_item_status);

        TextView btnCancel = holder.findView(R.id.tv_wash_myorder_item_cancel);
        // Both buttons start hidden on every bind; only the status branches below make them
        // visible.
        btnCancel.setVisibility(View.GONE);
        btnCancel.setOnClickListener(v -> {
            if (onItemButtonClickListnenr != null)
                onItemButtonClickListnenr.onCancelClick(holder.getLayoutPosition());
        });
        TextView btnPay = holder.findView(R.id.tv_wash_myorder_item_pay);
        btnPay.setVisibility(View.GONE);
        btnPay.setOnClickListener(v -> {
            if (onItemButtonClickListnenr != null)
                onItemButtonClickListnenr.onPayClick(holder.getLayoutPosition());
        });

        TextView tvReceiveInfo = holder.findView(R.id.tv_wash_myorder_item_receivetime);

        // Order not yet received: unpaid shows both cancel and pay, paid shows only cancel. The
        // info text prefix follows receiveEnable, but both versions show expectedReceiveTime.
        if (dto.washingStatus == WashingStatusEnum.RECEIVE_NONE.getIndex()) {
            if (dto.payStatus == PayStatusEnum.PAY_NONE.getIndex()) {
                tvStatus.setText("待支付");
                btnCancel.setVisibility(View.VISIBLE);
                btnPay.setVisibility(View.VISIBLE);
            } else {
                tvStatus.setText("待收衣");
                btnCancel.setVisibility(View.VISIBLE);
            }
            tvReceiveInfo.setText(dto.receiveEnable ? "预计上门收衣时间：" + TimeUtil.stampToDateTimeNoSec(dto.expectedReceiveTime) : "预计送洗时间：" + TimeUtil.stampToDateTimeNoSec(dto.expectedReceiveTime));
        }
        else if (dto.washingStatus == WashingStatusEnum.RECEIVE_SUCCESS.getIndex() || dto.washingStatus == WashingStatusEnum.DELIVER_NONE.getIndex()) {
            tvStatus.setText(dto.deliverEnable? "待送衣" : "待取衣");
            // A positive notifyTime replaces the expected wash-finish time with either the
            // delivery time or a pickup deadline.
            if (dto.notifyTime > 0) {
                if (dto.deliverEnable) {
                    tvReceiveInfo.setText("预计上门送衣时间："+TimeUtil.stampToDateTimeNoSec(dto.expectedDeliverTime));
                } else {
                    // The pickup deadline is notifyTime plus one calendar day. A notification at
                    // 10:00 on the 5th shows 10:00 on the 6th.
                    Calendar c = Calendar.getInstance();
                    c.setTime(new Date(dto.notifyTime));
                    c.add(Calendar.DAY_OF_MONTH, 1);
                    tvReceiveInfo.setText("请在" + TimeUtil.stampToDateTimeNoSec(c.getTimeInMillis()) + "前取衣");
                }
            } else
                tvReceiveInfo.setText("预计清洗完毕时间："+TimeUtil.stampToDateTimeNoSec(dto.expectedTime));
        }
        else if (dto.washingStatus == WashingStatusEnum.DELIVER_SUCCESS.getIndex()) {
            tvStatus.setText(dto.deliverEnable ? "已送衣" : "已取衣");
            // Finished and cancelled orders both show the washing room's name and address joined
            // by two spaces.
            tvReceiveInfo.setText(dto.washingRoomName + "  " + dto.washingRoomAddress);
        }
        else if (dto.washingStatus == WashingStatusEnum.CANCELED.getIndex() || dto.washingStatus == WashingStatusEnum.AUTO_CANCELED.getIndex()) {
            tvStatus.setText("已取消");
            tvReceiveInfo.setText(dto.washingRoomName + "  " + dto.washingRoomAddress);
        }
        else {
            // Any other washingStatus shows placeholder dashes for both the status and the info
            // text.
            tvStatus.setText("--");
            tvReceiveInfo.setText("--");
        }

    }

    /**
     * Replaces any earlier listener; passing null turns off all three callbacks.
     */
    public void setOnDetailItemClickListnenr(OnItemButtonClickListnenr listnenr) {
        this.onItemButtonClickListnenr = listnenr;
    }

    /**
     * Each callback gets the card's layout position in the outer list, including onItemClick when
     * it is fired from a nested clothing line.
     */
    public interface OnItemButtonClickListnenr {
        void onItemClick(int position);
        void onCancelClick(int position);
        void onPayClick(int position);
    }
}
