/*
 * Binds each order row in the send-clothes list and forwards the row's three controls to one host
 * listener. convert picks the delivery or pickup variant from deliverEnable and derives a timeout
 * badge from expectedTime. When notifyTime is set, it switches the row to a finished state that
 * hides the selector, the time change and the badge. Click handlers read the holder's layout
 * position at tap time, so the host resolves the order from its own copy of the list.
 */
package com.belvovio.smart_logistics.washing_operator.washing_operator_send.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.util.TimeUtil;
import com.belvovio.smart_logistics.washing_user.washing_user_myorder.entity.WashingStatusEnum;
import com.belvovio.smart_logistics.washing_user.washing_user_reserve.submit_washing_order.dto.WashingOrderMainDto;

import java.util.Date;
import java.util.List;

/**
 * @Description 洗涤上门送衣 订单列表适配器
 */
public class SendOrderListAdapter extends BaseQuickAdapter<WashingOrderMainDto, BaseViewHolder>{
    /**
     * 操作按钮点击事件监听
     */
    public interface OnItemButtonClickListnenr{
        void onChangeTimeClick(int position);
        void onNotifyClick(int position);
        /**
         * isChecked is the button's new state. This fires both for a direct tap on the button and
         * for a tap on its row container, which toggles the button.
         */
        void onRadioButtonClick(int position, boolean isChecked);
    }

    /**
     * 操作按钮点击事件监听器
     */
    private OnItemButtonClickListnenr onItemButtonClickListnenr;

    /**
     * 设置按钮监听
     * @param listener
     */
    public void setOnDetailItemClickListnenr(OnItemButtonClickListnenr listener) {
        // Only one listener is held; passing null makes every control tap do nothing, since each
        // handler checks for null.
        this.onItemButtonClickListnenr = listener;
    }

    /**
     * 初始化
     * @param washingOrderMainDtoList
     */
    public SendOrderListAdapter(List<WashingOrderMainDto> washingOrderMainDtoList) {
        super(R.layout.washing_send_order_item, washingOrderMainDtoList);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    /**
     * 填充数据
     * @param helper
     * @param item
     */
    @Override
    protected void convert(BaseViewHolder helper, WashingOrderMainDto item) {
        if (helper == null || item == null)
            return;
        TextView tv_clothestypename = (TextView) helper.findView(R.id.tv_send_order_item_clothestypename);
        TextView tv_send = (TextView) helper.findView(R.id.tv_send_order_item_send);
        TextView tv_usertake = (TextView) helper.findView(R.id.tv_send_order_item_usertake);
        TextView tv_ordertime = (TextView) helper.findView(R.id.tv_send_order_item_ordertime);
        TextView tv_status = (TextView) helper.findView(R.id.tv_send_order_item_status);
        TextView tv_userinfo = (TextView) helper.findView(R.id.tv_send_order_item_userinfo);
        TextView tv_usercode = (TextView) helper.findView(R.id.tv_send_order_item_usercode);
        TextView tv_sendaddr = (TextView) helper.findView(R.id.tv_send_order_item_sendaddr);
        TextView tv_alert = (TextView) helper.findView(R.id.tv_send_order_item_alert);
        TextView tv_finishtime = (TextView) helper.findView(R.id.tv_send_order_item_finishtime);
        LinearLayout ll_select = (LinearLayout) helper.findView(R.id.ll_send_order_item_select);
        RadioButton rb_select = (RadioButton) helper.findView(R.id.rb_send_order_item_select);
        TextView tv_changetime = (TextView) helper.findView(R.id.tv_send_order_item_changetime);
        TextView tv_notify = (TextView) helper.findView(R.id.tv_send_order_item_notify);

        tv_clothestypename.setText(item.moduleName);
        tv_send.setVisibility(item.deliverEnable ? View.VISIBLE : View.GONE);
        tv_usertake.setVisibility(item.deliverEnable ? View.GONE : View.VISIBLE);
        tv_ordertime.setText("下单日期：" + TimeUtil.stampToDateTimeNoSec(item.orderCreateTime));
        tv_status.setText(WashingStatusEnum.getName(item.washingStatus));
        tv_userinfo.setText(item.userName + "  " + item.userMobile);
        tv_usercode.setText("工号：" + item.userCode);
        tv_sendaddr.setVisibility(item.deliverEnable ? View.VISIBLE : View.GONE);
        tv_sendaddr.setText(item.deliverAddress);
        // This label is overwritten further down when the order has already been notified.
        tv_finishtime.setText("预计清洗完毕时间：" + TimeUtil.stampToDateTimeNoSec(item.expectedTime));
        tv_alert.setVisibility(View.VISIBLE);
        if(item.expectedTime != 0) {
            // Minutes left until expectedTime, truncated toward zero: 45 minutes ahead hides the
            // badge and 10 minutes ahead shows "将超时". Anything from just under one minute ahead
            // onward gives 0 or less and shows "已超时".
            long timeRang = (item.expectedTime - new Date().getTime()) / 1000 / 60;
            tv_alert.setVisibility(timeRang > 30 ? View.GONE : View.VISIBLE);
            if (timeRang <= 30 && timeRang > 0)
                tv_alert.setText("将超时");
            else if (timeRang <= 0)
                tv_alert.setText("已超时");
        }else{
            // An expectedTime of 0 is treated as not set, so no badge appears.
            tv_alert.setVisibility(View.GONE);
        }
        // Shows item.isSelected; the adapter never writes the choice back, it only reports it
        // through onRadioButtonClick. The previous bind's listener is detached first, so this does
        // not report a change.
        rb_select.setOnCheckedChangeListener(null);
        rb_select.setChecked(item.isSelected);
        ll_select.setVisibility(View.VISIBLE);
        ll_select.setOnClickListener(v -> {
            // Toggling the button here goes through the checked-change listener attached at the
            // end of convert, so a row tap reports through onRadioButtonClick just like a direct
            // tap.
            rb_select.setChecked(!rb_select.isChecked());
        });
        // The time-change action is offered only while changeExpectedNotifyTime is 0; the notified
        // block below can still hide it.
        tv_changetime.setVisibility(item.changeExpectedNotifyTime == 0 ? View.VISIBLE : View.GONE);
        tv_notify.setText(item.deliverEnable ? "通知用户上门送衣" : "通知用户取衣");


        // A nonzero notifyTime marks the order as already notified. This block runs after the
        // defaults above so its settings override theirs, and the row can then no longer be
        // selected or rescheduled.
        if(item.notifyTime != 0) {
            if(item.deliverEnable){
                // Delivery orders show the expected delivery time; pickup orders show the time the
                // user was notified.
                tv_finishtime.setText("预计上门送衣时间：" + TimeUtil.stampToDateTimeNoSec(item.expectedDeliverTime));
            }else{
                tv_finishtime.setText("通知用户清洗完毕取衣时间：" + TimeUtil.stampToDateTimeNoSec(item.notifyTime));
            }

            ll_select.setVisibility(View.GONE);
            tv_changetime.setVisibility(View.GONE);
            tv_notify.setText(item.deliverEnable ? "用户已收衣" : "用户已取衣");
            tv_alert.setVisibility(View.GONE);
        }

        // Listeners are set again on every bind, replacing those left from the row the holder
        // showed before; the position is read when tapped, not at bind time.
        tv_changetime.setOnClickListener(v -> {
            if(onItemButtonClickListnenr != null){
                onItemButtonClickListnenr.onChangeTimeClick(helper.getLayoutPosition());
            }
        });
        tv_notify.setOnClickListener(v -> {
            if(onItemButtonClickListnenr != null){
                onItemButtonClickListnenr.onNotifyClick(helper.getLayoutPosition());
            }
        });
        // Attached only after the setChecked call above, so restoring isSelected on bind never
        // reaches the host.
        rb_select.setOnCheckedChangeListener((v,b)->{
            if(onItemButtonClickListnenr != null){
                onItemButtonClickListnenr.onRadioButtonClick(helper.getLayoutPosition(), b);
            }
        });
    }
}
