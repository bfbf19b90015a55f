/*
 * Binds each selected clothing entry as one read-only row showing its name, its quantity and its
 * line total. The row layout is fixed by the constructor.
 */
package com.belvovio.smart_logistics.washing_user.washing_user_reserve.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.belvovio.smart_logistics.washing_user.washing_user_reserve.get_washingmodule.dto.ClothesModuleDto;

import java.util.List;

public class CreateOrderClothesAdapter extends BaseQuickAdapter<ClothesModuleDto, BaseViewHolder> {

    public CreateOrderClothesAdapter(List<ClothesModuleDto> dataList) {
        super(R.layout.create_order_clothes_item, dataList);
    }

    @Nullable
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(BaseViewHolder helper, ClothesModuleDto item) {
        // Rows with no holder or no entry are left unbound rather than failing.
        if (helper == null) {
            return;
        }
        if (item == null) {
            return;
        }

        helper.setText(R.id.tv_create_order_clothes_item_clothesname, item.moduleName);
        // The quantity is shown with an "x" prefix, so a count of 3 reads "x3".
        helper.setText(R.id.tv_create_order_clothes_item_clothesnum, "x" + item.selectedNum);
        // The line total is the unit price times the selected count. A price of 12 with a count of
        // 3 passes 36 to CommonUtil.moneyFormat, and the result gets a yuan sign in front.
        helper.setText(R.id.tv_create_order_clothes_item_money, "￥" + CommonUtil.moneyFormat(item.price * item.selectedNum));
    }
}
