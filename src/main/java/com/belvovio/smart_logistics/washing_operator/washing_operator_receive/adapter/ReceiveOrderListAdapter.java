/*
 * Binds each washing order to a row of the operator's receive list and reports two row actions to
 * a listener. convert fills the texts and switches between the pickup view and the user-delivery
 * view by receiveEnable. It also builds a clothes summary and restores the select radio button
 * from isSelected. Positions passed to the listener come from the view holder at click time, so
 * the listener must map them back to the data list itself; the adapter never writes isSelected.
 */
package com.belvovio.smart_logistics.washing_operator.washing_operator_receive.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.belvovio.smart_logistics.util.TimeUtil;
import com.belvovio.smart_logistics.washing_user.washing_user_myorder.entity.WashingStatusEnum;
import com.belvovio.smart_logistics.washing_user.washing_user_reserve.submit_washing_order.dto.WashingOrderDetailDto;
import com.belvovio.smart_logistics.washing_user.washing_user_reserve.submit_washing_order.dto.WashingOrderMainDto;

import java.util.List;

public class ReceiveOrderListAdapter extends BaseQuickAdapter<WashingOrderMainDto, BaseViewHolder> {

    /**
     * Single optional listener; while it is null, clicks and radio changes are ignored.
     */
    private OnItemButtonClickListnenr onItemButtonClickListnenr;

    public ReceiveOrderListAdapter(List<WashingOrderMainDto> data) {
        super(R.layout.washing_receive_order_item, data);
    }

    /**
     * Only delegates to BaseQuickAdapter, adding no behaviour.
     */
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(BaseViewHolder h, WashingOrderMainDto item) {
        // A null holder or order leaves the row untouched instead of binding partial data.
        if (h == null || item == null) {
            return;
        }

        TextView tv_receive_order_item_clothestypename = h.findView(R.id.tv_receive_order_item_clothestypename);
        TextView tv_receive_order_item_receive = h.findView(R.id.tv_receive_order_item_receive);
        TextView tv_receive_order_item_usersend = h.findView(R.id.tv_receive_order_item_usersend);
        TextView tv_receive_order_item_ordertime = h.findView(R.id.tv_receive_order_item_ordertime);
        TextView tv_receive_order_item_status = h.findView(R.id.tv_receive_order_item_status);
        TextView tv_receive_order_item_clothesinfo = h.findView(R.id.tv_receive_order_item_clothesinfo);
        TextView tv_receive_order_item_userinfo = h.findView(R.id.tv_receive_order_item_userinfo);
        TextView tv_receive_order_item_usercode = h.findView(R.id.tv_receive_order_item_usercode);
        TextView tv_receive_order_item_receiveaddr = h.findView(R.id.tv_receive_order_item_receiveaddr);
        TextView tv_receive_order_item_usersendtime = h.findView(R.id.tv_receive_order_item_usersendtime);
        LinearLayout ll_receive_order_item_select = h.findView(R.id.ll_receive_order_item_select);
        RadioButton rb_receive_order_item_select = h.findView(R.id.rb_receive_order_item_select);
        TextView tv_receive_order_item_receiveclothes = h.findView(R.id.tv_receive_order_item_receiveclothes);

        tv_receive_order_item_clothestypename.setText(item.moduleName);
        // receiveEnable picks one of two mutually exclusive groups: the receive label with the
        // pickup address, or the user-send label with the expected send time.
        tv_receive_order_item_receive.setVisibility(item.receiveEnable ? View.VISIBLE : View.GONE);
        tv_receive_order_item_usersend.setVisibility(item.receiveEnable ? View.GONE : View.VISIBLE);
        String orderCreateTime = "下单日期：" + TimeUtil.stampToDateTimeNoSec(item.orderCreateTime);
        tv_receive_order_item_ordertime.setText(orderCreateTime);
        tv_receive_order_item_status.setText(WashingStatusEnum.getName(item.washingStatus));
        // Sums num over all details but names only the first three; e.g. four details with nums 1,
        // 2, 1, 1 give "A,B,C" then "等" then 5 then "件衣物", while two details give "A,B", a space,
        // the total and "件衣物".
        String clothesInfo = "";
        int totalClothesCount = 0;
        for (int i = 0; i < item.details.size(); i++) {
            WashingOrderDetailDto detail = item.details.get(i);
            totalClothesCount += detail.num;
            if (i < 3) {
                clothesInfo += detail.clothesName + ",";
            }
        }
        // The substring drops the trailing comma left by the loop; "等" is added only when there
        // are more than three details.
        clothesInfo = clothesInfo.substring(0, clothesInfo.length() - 1) + (item.details.size() > 3 ? "等" : " ") + totalClothesCount + "件衣物";
        tv_receive_order_item_clothesinfo.setText(clothesInfo);
        String userInfo = item.userName + "  " + CommonUtil.hidePhone(item.userMobile);
        tv_receive_order_item_userinfo.setText(userInfo);
        String userCode = "工号：" + item.userCode;
        tv_receive_order_item_usercode.setText(userCode);
        tv_receive_order_item_receiveaddr.setVisibility(item.receiveEnable ? View.VISIBLE : View.GONE);
        // Address text is set even when hidden, so a recycled row always carries the current
        // order's values.
        tv_receive_order_item_receiveaddr.setText(item.receiveAddress);
        tv_receive_order_item_usersendtime.setVisibility(item.receiveEnable ? View.GONE : View.VISIBLE);
        String usersendtime = "预计送衣时间：" + TimeUtil.stampToDateTimeNoSec(item.expectedReceiveTime);
        tv_receive_order_item_usersendtime.setText(usersendtime);

        // On a recycled row the listener from the previous bind is detached first, so setting the
        // bound state does not report a change for the current position.
        rb_receive_order_item_select.setOnCheckedChangeListener(null);
        rb_receive_order_item_select.setChecked(item.isSelected);
        // Tapping the whole select area flips the radio button, and that change then goes through
        // the checked-change listener attached below.
        ll_receive_order_item_select.setOnClickListener(v -> {
            rb_receive_order_item_select.setChecked(!rb_receive_order_item_select.isChecked());
        });
        tv_receive_order_item_receiveclothes.setOnClickListener(v -> {
            if (onItemButtonClickListnenr != null) {
                // getLayoutPosition is read at click time, so the reported index reflects the
                // row's current place rather than its place at bind time.
                onItemButtonClickListnenr.onReceiveClick(h.getLayoutPosition());
            }
        });
        // Attached only after setChecked(item.isSelected), so restoring the bound state is not
        // reported; user toggles report the position and the new checked state.
        rb_receive_order_item_select.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (onItemButtonClickListnenr != null) {
                onItemButtonClickListnenr.onRadioButtonClick(h.getLayoutPosition(), isChecked);
            }
        });
    }

    /**
     * Replaces any earlier listener; passing null stops the callbacks.
     */
    public void setOnDetailItemClickListnenr(OnItemButtonClickListnenr onItemButtonClickListnenr) {
        this.onItemButtonClickListnenr = onItemButtonClickListnenr;
    }

    /**
     * onReceiveClick fires from the receive-clothes text, and onRadioButtonClick from each change
     * of the select radio button.
     */
    public interface OnItemButtonClickListnenr {
        void onReceiveClick(int position);

        void onRadioButtonClick(int position, boolean isChecked);
    }
}
