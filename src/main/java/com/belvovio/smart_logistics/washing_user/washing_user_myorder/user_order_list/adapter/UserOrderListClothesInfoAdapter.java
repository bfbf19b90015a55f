/*
 * Binds the clothing lines inside an order card. Each line shows a name made from the child module
 * name and the clothes name, a quantity prefixed with x, and a cost formatted as money.
 */
package com.belvovio.smart_logistics.washing_user.washing_user_myorder.user_order_list.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.belvovio.smart_logistics.washing_user.washing_user_reserve.submit_washing_order.dto.WashingOrderDetailDto;

import java.util.List;

public class UserOrderListClothesInfoAdapter extends BaseQuickAdapter<WashingOrderDetailDto, BaseViewHolder> {

    public UserOrderListClothesInfoAdapter(@Nullable List<WashingOrderDetailDto> data) {
        super(R.layout.washing_user_myorder_clothesinfo_item,data);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, @NonNull WashingOrderDetailDto item) {

        // Skips binding when the holder or the item is null.
        if (helper == null || item == null)
            return;

        helper.setText(R.id.tv_wash_user_myorder_item_clothesname, item.childModuleName +"-"+item.clothesName);
        helper.setText(R.id.tv_wash_user_myorder_item_clothesnum, "x"+item.num);
        // The line cost is computed here as price times num, so price 12 with num 3 shows 36. The
        // outer card's total instead sums each detail's amount field.
        helper.setText(R.id.tv_wash_user_myorder_item_money, "￥"+CommonUtil.moneyFormat(item.price * item.num));
    }
}
