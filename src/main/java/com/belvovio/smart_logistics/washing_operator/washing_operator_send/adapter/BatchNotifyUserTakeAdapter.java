/*
 * Binds each order to one row of the pickup-notification list. Each row shows a 1-based index, the
 * user's name and mobile, and the total garment count summed from the order's detail lines.
 * convert runs for each bound row and rewrites all three fields.
 */
package com.belvovio.smart_logistics.washing_operator.washing_operator_send.adapter;

import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.washing_user.washing_user_reserve.submit_washing_order.dto.WashingOrderDetailDto;
import com.belvovio.smart_logistics.washing_user.washing_user_reserve.submit_washing_order.dto.WashingOrderMainDto;

import java.util.List;

/**
 * @Description 洗涤用户取衣 通知用户弹窗adapter
 */
public class BatchNotifyUserTakeAdapter extends BaseQuickAdapter<WashingOrderMainDto, BaseViewHolder> {

    /**
     * 初始化
     * @param washingOrderMainDtoList
     */
    public BatchNotifyUserTakeAdapter(List<WashingOrderMainDto> washingOrderMainDtoList) {
        super(R.layout.washing_batch_notify_user_take_item, washingOrderMainDtoList);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(BaseViewHolder helper, WashingOrderMainDto item) {
        if (helper == null || item == null)
            return;
        // The int addition happens before the string join, so position 2 shows "3、".
        helper.setText(R.id.tv_batch_notify_user_take_item_index, helper.getLayoutPosition() + 1 + "、");
        helper.setText(R.id.tv_batch_notify_user_take_item_userinfo, item.userName + "  " + item.userMobile);
        int sum = 0;
        // details must be non-null: an empty list gives "共计0件", and detail counts of 2 and 3 give
        // "共计5件".
        for (WashingOrderDetailDto detailDto : item.details) {
            sum += detailDto.num;
        }
        helper.setText(R.id.tv_batch_notify_user_take_item_clothesnum, "共计" + sum + "件");
    }
}
