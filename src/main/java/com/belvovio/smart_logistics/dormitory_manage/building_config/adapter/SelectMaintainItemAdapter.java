/*
 * Shows HouseParentMaintainDto rows in select_maintain_item: name, sex and phone, each formatted
 * through CommonUtil, plus a radio button that mirrors dto.checked. Tapping a row reports its
 * adapter position to OnSelectedListener. The adapter never changes checked itself, so the
 * listener has to update the dto flags and refresh the list before the selection shows.
 */
package com.belvovio.smart_logistics.dormitory_manage.building_config.adapter;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.dormitory_manage.houseparent_maintain.dto.HouseParentMaintainDto;
import com.belvovio.smart_logistics.util.CommonUtil;

import java.util.List;

public class SelectMaintainItemAdapter extends BaseQuickAdapter<HouseParentMaintainDto, BaseViewHolder> {
    public SelectMaintainItemAdapter(List<HouseParentMaintainDto> list) {
        super(R.layout.select_maintain_item, list);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }



    @Override
    protected void convert(BaseViewHolder holder, HouseParentMaintainDto dto) {
        // Each field is shaped by a CommonUtil helper instead of being shown raw: empty names are
        // formatted, sex is a code turned into text, and the phone goes through hidePhone.
        holder.setText(R.id.tv_select_maintain_item_name, CommonUtil.formatEmptyString(dto.getHostelUserName()));
        holder.setText(R.id.tv_select_maintain_item_sex, CommonUtil.getSexStr(dto.getHostelUserSex()));
        holder.setText(R.id.tv_select_maintain_item_phone, CommonUtil.hidePhone(dto.getHostelUserMobile()));

        // The radio state is set on every bind, so a recycled view never keeps the state of the
        // row it showed before.
        RadioButton rb = (RadioButton) holder.findView(R.id.rb_select_maintain_item);
        rb.setChecked(dto.checked);

        LinearLayout llItem = (LinearLayout) holder.findView(R.id.ll_select_maintain_item);
        // The click target is the whole row layout, not only the radio button.
        llItem.setOnClickListener(v -> {
            if (onSelectedListener != null) {
                // The position is read when the click happens rather than captured at bind time,
                // so it stays right after rows move.
                onSelectedListener.onSelected(holder.getLayoutPosition());
            }
        });
    }


    /**
     * Can be set or replaced at any time; with no listener set, clicks are ignored.
     */
    public void setOnSelectedListener(OnSelectedListener onSelectedListener) {
        this.onSelectedListener = onSelectedListener;
    }

    private OnSelectedListener onSelectedListener;

    public interface OnSelectedListener {
        void onSelected(int position);
    }
}
