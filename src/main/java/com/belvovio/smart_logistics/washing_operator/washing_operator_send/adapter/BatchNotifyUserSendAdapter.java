/*
 * Binds each order to one row of the send-notification list. Each row shows a 1-based index, the
 * delivery address, and the customer's name and mobile. BaseQuickAdapter inflates the layout given
 * in the constructor and calls convert once per bound row.
 */
package com.belvovio.smart_logistics.washing_operator.washing_operator_send.adapter;

import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.washing_user.washing_user_reserve.submit_washing_order.dto.WashingOrderMainDto;

import java.util.List;

/**
 * @Description 洗涤上门送衣 通知用户弹窗adapter
 */
public class BatchNotifyUserSendAdapter extends BaseQuickAdapter<WashingOrderMainDto, BaseViewHolder> {

    /**
     * 初始化
     * @param washingOrderMainDtoList
     */
    public BatchNotifyUserSendAdapter(List<WashingOrderMainDto> washingOrderMainDtoList) {
        super(R.layout.washing_batch_notify_user_send_item, washingOrderMainDtoList);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(BaseViewHolder helper, WashingOrderMainDto item) {
        if (helper == null || item == null)
            return;
        // The int addition runs before the string join, so layout position 0 shows "1、". A null
        // holder or item leaves the row unbound.
        helper.setText(R.id.tv_batch_notify_user_send_item_index, helper.getLayoutPosition() + 1 + "、");
        helper.setText(R.id.tv_batch_notify_user_send_item_address, item.deliverAddress);
        // Two spaces separate name and mobile; a null field shows up as the text null through
        // string concatenation.
        helper.setText(R.id.tv_batch_notify_user_send_item_userinfo, item.deliverCustomerName +
                "  " + item.deliverCustomerMobile);
    }
}
