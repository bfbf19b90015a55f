/*
 * Binds the clothes that can be picked for a reservation as rows with a picture, name, unit price
 * and a count badge. The picture path is prefixed with the directory from the stored user info.
 * Rows are display-only here and register no click handlers of their own.
 */
package com.belvovio.smart_logistics.washing_user.washing_user_reserve.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.syvotro.android.image_loader.ImageLoader;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.belvovio.smart_logistics.util.UserInfoUtil;
import com.belvovio.smart_logistics.washing_user.washing_user_reserve.get_washingmodule.dto.ClothesModuleDto;

import java.util.List;

public class ReserveChooseClothesItemAdapter extends BaseQuickAdapter<ClothesModuleDto, BaseViewHolder> {

    public ReserveChooseClothesItemAdapter(List<ClothesModuleDto> dataList) {
        super(R.layout.washing_reserve_choose_clothes_item, dataList);
    }

    @Nullable
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(BaseViewHolder helper, ClothesModuleDto item) {
        if (helper == null) {
            return;
        }
        if (item == null) {
            return;
        }

        ImageView ivPic = (ImageView) helper.findView(R.id.iv_reserve_choose_clothes_item_pic);
        TextView tvName = (TextView) helper.findView(R.id.tv_reserve_choose_clothes_item_name);
        TextView tvMoney = (TextView) helper.findView(R.id.tv_reserve_choose_clothes_item_money);
        TextView tvNum = (TextView) helper.findView(R.id.tv_reserve_choose_clothes_item_num);
        if (!TextUtils.isEmpty(item.pictureUrl)) {
            // The image base directory comes from UserInfoUtil on every bind, not from
            // AppContext.directory as in MyOrderDetailItemAdapter.
            ImageLoader.load(ivPic, UserInfoUtil.getUserInfo(getContext()).getDirectory() + item.pictureUrl);
        }
        else {
            ivPic.setImageResource(R.mipmap.ic_nopic);
        }
        tvName.setText(item.moduleName);
        tvMoney.setText("￥" + CommonUtil.moneyFormat(item.price));
        // The badge appears only for a count above zero. Zero or a negative count hides it with
        // GONE, so it takes no space. Both branches are needed because a recycled view may still
        // hold an earlier visibility.
        if (item.selectedNum > 0) {
            tvNum.setVisibility(View.VISIBLE);
            // The int is concatenated into text so setText is not called with a resource id.
            tvNum.setText(item.selectedNum + "");
        }
        else {
            tvNum.setVisibility(View.GONE);
        }
    }
}
