/*
 * Binds one row per clothing group of an order, with the group name as a heading and a nested list
 * of that group's selected clothes under it. Each row builds its own CreateOrderClothesAdapter
 * over the entity's clothesModuleList.
 */
package com.belvovio.smart_logistics.washing_user.washing_user_reserve.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.washing_user.washing_user_reserve.entity.MyOrderDetailEntity;

import java.util.List;

public class CreateOrderClothesTypeAdapter extends BaseQuickAdapter<MyOrderDetailEntity, BaseViewHolder> {

    public CreateOrderClothesTypeAdapter(List<MyOrderDetailEntity> dataList) {
        super(R.layout.create_order_clothes_type_item, dataList);
    }

    @Nullable
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyOrderDetailEntity item) {
        if (helper == null) {
            return;
        }
        if (item == null) {
            return;
        }

        // childModule is dereferenced without a check, so every entity handed to this adapter must
        // carry one.
        helper.setText(R.id.tv_create_order_clothes_type_item_name, item.childModule.moduleName);

        RecyclerView rvClothes = helper.findView(R.id.rv_create_order_clothes_type_item);
        // Vertical scrolling is turned off for the nested list so that vertical gestures go to the
        // enclosing list rather than being taken by the inner one.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvClothes.setLayoutManager(layoutManager);
        // The nested list is set to a fixed size.
        rvClothes.setHasFixedSize(true);
        // A new inner adapter is created on every bind. A recycled row therefore always shows the
        // clothes of the group it is currently bound to.
        CreateOrderClothesAdapter createOrderClothesAdapter = new CreateOrderClothesAdapter(item.clothesModuleList);
        rvClothes.setAdapter(createOrderClothesAdapter);
    }
}
