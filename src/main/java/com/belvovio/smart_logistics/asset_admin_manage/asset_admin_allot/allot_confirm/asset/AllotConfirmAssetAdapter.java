/*
 * Binds each transfer detail row to a list item: code, name, spec (or the placeholder "无" when
 * empty), and a status label from assetTransStatus. Each row has a checkbox that is enabled only
 * for status 1, the unconfirmed state. Clicking the checkbox writes its checked state into the
 * row's DTO selected field and then tells the registered OnCheckListener the row's position, so
 * the owner can read the selection from the data list itself.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_allot.allot_confirm.asset;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_allot.detail.gateway.AdminAllotDetailDto;

import java.util.List;

public class AllotConfirmAssetAdapter extends BaseQuickAdapter<AdminAllotDetailDto, BaseViewHolder> {
    public interface OnCheckListener {
        void onButtonClick(int position);
    }

    private OnCheckListener onCheckListener;

    public AllotConfirmAssetAdapter(List<AdminAllotDetailDto> data) {
        super(R.layout.item_allot_confirm_asset_list, data);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(BaseViewHolder holder, AdminAllotDetailDto assetDto) {
        if (holder != null && assetDto != null) {
            TextView assetCode = (TextView) holder.findView(R.id.item_allot_confirm_asset_list_asset_code);
            TextView assetName = (TextView) holder.findView(R.id.item_allot_confirm_asset_list_asset_name);
            TextView assetModel = (TextView) holder.findView(R.id.item_allot_confirm_asset_list_asset_model);
            TextView assetStatus = (TextView) holder.findView(R.id.item_allot_confirm_asset_list_asset_status);
            CheckBox select = (CheckBox) holder.findView(R.id.item_allot_confirm_asset_list_select);
            assetCode.setText(assetDto.assetCode);
            assetName.setText(assetDto.assetName);
            assetModel.setText(TextUtils.isEmpty(assetDto.assetSpec) ? "无" : assetDto.assetSpec);
            assetStatus.setText(getStatus(assetDto.assetTransStatus));
            // Rows in any status other than 1 cannot be toggled by the user, though they still
            // show their stored selected value.
            select.setEnabled(1 == assetDto.assetTransStatus);
            // A click listener, unlike a checked-change listener, does not fire on the setChecked
            // call below, so rebinding a recycled view never alters the DTO. The setChecked call
            // resets the box to this row's stored state.
            select.setOnClickListener(v -> {
                assetDto.selected = select.isChecked();
                if (onCheckListener != null) {
                    onCheckListener.onButtonClick(holder.getLayoutPosition());
                }
            });
            select.setChecked(assetDto.selected);
        }
    }

    /**
     * Maps the status codes 1 to 4 to their labels; any other value, including 0, gets the
     * unknown-status text.
     */
    private String getStatus(int status) {
        switch (status) {
            case 1:
                return "未确认";
            case 2:
                return "已撤回";
            case 3:
                return "已确认";
            case 4:
                return "已打回";
            default:
                return "未知状态";
        }
    }

    public void setOnCheckListener(OnCheckListener onCheckListener) {
        this.onCheckListener = onCheckListener;
    }
}
