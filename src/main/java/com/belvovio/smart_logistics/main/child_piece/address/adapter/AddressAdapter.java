/*
 * Binds saved addresses to rows of the address_item layout in a BaseQuickAdapter list. Each row
 * shows a shortened address, a recipient line, a default tag and an optional radio button.
 * Selection mode is fixed at construction. Taps on the arrow icon are passed out by row position
 * through an OnEditClickListener, which can be set at any time before a tap.
 */
package com.belvovio.smart_logistics.main.child_piece.address.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.main.child_piece.address.dto.AddressDto;
import com.belvovio.smart_logistics.util.CommonUtil;

import java.util.Arrays;
import java.util.List;

public class AddressAdapter extends BaseQuickAdapter<AddressDto, BaseViewHolder> {

    /**
     * When false, every row hides its radio button; it is set only through the constructor.
     */
    private boolean isSelect = false;

    public AddressAdapter(List<AddressDto> data, boolean isSelect) {
        super(R.layout.address_item, data);
        this.isSelect = isSelect;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(BaseViewHolder holder, AddressDto model) {
        if (holder != null && model != null) {
            if (!TextUtils.isEmpty(model.addressFullName)) {
                // Only the last dash-separated segment of the full name is shown, e.g. "A-B-C"
                // with details "Room 5" gives "C Room 5" before formatEmptyString is applied.
                String[] split = model.addressFullName.split("-");
                List<String> split1 = Arrays.asList(split);
                String lastString = split1.get(split1.size() - 1);
                holder.setText(R.id.tv_address_item_address, CommonUtil.formatEmptyString(lastString + " " + model.addressDetails));
            } else {
                holder.setText(R.id.tv_address_item_address, CommonUtil.formatEmptyString(model.addressDetails));
            }
            // Joins the name, an honorific chosen by sex (1 picks the first, any other value the
            // second) and the phone passed through CommonUtil.hidePhone, separated by two spaces.
            holder.setText(R.id.tv_address_item_info,
                    model.eaterName + "  " + (model.sex == 1 ? "先生" : "女士") + "  " + CommonUtil.hidePhone(model.eaterMobile));
            ImageView ivEdit = holder.findView(R.id.iv_address_item_arrow);
            // The listener and the position are both read at click time, so a listener set later
            // or a row that has moved is still handled correctly; with no listener the tap does
            // nothing.
            ivEdit.setOnClickListener((v) -> {
                if (onEditClickListener != null) {
                    onEditClickListener.onEditClick(holder.getLayoutPosition());
                }
            });
            TextView tvMoren = holder.findView(R.id.tv_address_item_default);
            tvMoren.setVisibility(model.defaultAddressEnable ? View.VISIBLE : View.GONE);

            RadioButton rb = holder.findView(R.id.rb_address_item);
            rb.setVisibility(!isSelect ? View.GONE : View.VISIBLE);
            // Checked state comes only from the model's isSelected, so changing the selection
            // means updating the model and rebinding the row.
            rb.setChecked(model.isSelected);
        }
    }

    private OnEditClickListener onEditClickListener;

    public void setOnEditClickListener(OnEditClickListener onEditClickListener) {
        this.onEditClickListener = onEditClickListener;
    }

    public interface OnEditClickListener {
        void onEditClick(int position);
    }

}
