/*
 * Binds the clothes of an order as editable rows with a picture, name, unit price, current count
 * and add and subtract buttons. The adapter never changes counts itself; it hands the tapped entry
 * to an OnItemAddSubClickListener. The caller is expected to update the data and refresh the list.
 */
package com.belvovio.smart_logistics.washing_user.washing_user_reserve.adapter;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.syvotro.android.image_loader.ImageLoader;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.belvovio.smart_logistics.washing_user.washing_user_reserve.get_washingmodule.dto.ClothesModuleDto;

import java.util.List;

public class MyOrderDetailItemAdapter extends BaseQuickAdapter<ClothesModuleDto, BaseViewHolder> {
    /**
     * This stays null until setOnItemAddSubClickListener is called, and until then taps on add or
     * subtract do nothing.
     */
    private OnItemAddSubClickListener onItemAddSubClickListener;

    /**
     * Callbacks receive the exact entry bound to the tapped row.
     */
    public interface OnItemAddSubClickListener {
        void onAddClick(ClothesModuleDto clothesModuleDto);
        void onSubClick(ClothesModuleDto clothesModuleDto);
    }

    public MyOrderDetailItemAdapter(List<ClothesModuleDto> dataList) {
        super(R.layout.washing_myorder_detail_item, dataList);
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

        ImageView ivPic = (ImageView) helper.findView(R.id.iv_myorder_detail_item_pic);
        TextView tvName = (TextView) helper.findView(R.id.tv_myorder_detail_item_name);
        TextView tvMoney = (TextView) helper.findView(R.id.tv_myorder_detail_item_money);
        TextView tvNum = (TextView) helper.findView(R.id.tv_myorder_detail_item_num);
        TextView tvAdd = (TextView) helper.findView(R.id.tv_myorder_detail_item_add);
        TextView tvSub = (TextView)helper.findView(R.id.tv_myorder_detail_item_sub);
        // A non-empty pictureUrl is treated as a relative path and loaded after the
        // AppContext.directory prefix. A null or empty path falls back to the placeholder image,
        // which also clears any picture left on a recycled view.
        if (!TextUtils.isEmpty(item.pictureUrl)) {
            ImageLoader.load(ivPic, AppContext.directory + item.pictureUrl);
        }
        else {
            ivPic.setImageResource(R.mipmap.ic_nopic);
        }
        tvName.setText(item.moduleName);
        tvMoney.setText("￥" + CommonUtil.moneyFormat(item.price));
        // The int is turned into text first because TextView.setText(int) would read the number as
        // a string resource id.
        tvNum.setText(item.selectedNum + "");
        // The click handlers are replaced on every bind and capture the current item, so a
        // recycled view reports the row it now shows. The listener field is read at click time, so
        // setting it after binding still takes effect.
        tvAdd.setOnClickListener(v -> {
            if (onItemAddSubClickListener != null)
                onItemAddSubClickListener.onAddClick(item);
        });
        tvSub.setOnClickListener(v -> {
            if (onItemAddSubClickListener != null)
                onItemAddSubClickListener.onSubClick(item);
        });
    }

    /**
     * The listener can be set or replaced at any time; passing null silences the buttons.
     */
    public void setOnItemAddSubClickListener(OnItemAddSubClickListener onItemAddSubClickListener) {
        this.onItemAddSubClickListener = onItemAddSubClickListener;
    }
}
