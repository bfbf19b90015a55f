/*
 * Shows a single-choice list of inspection people, one select_maintain_item row per
 * InspectionPersonBaseDto. convert fills each row with the name, a masked phone and a radio button
 * that mirrors the dto's checked flag, and makes the whole row clickable. A click only reports the
 * row's layout position to the OnSelectedListener. The adapter never changes checked itself, so
 * the listener must update the flags and refresh the list before the radio state changes.
 */
package com.belvovio.smart_logistics.inspection.base.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.inspection.base.dto.InspectionPersonBaseDto;
import com.belvovio.smart_logistics.inspection.worker.dto.InspectionExcepPersonDto;
import com.belvovio.smart_logistics.util.CommonUtil;

import java.util.List;

/**
 * 描述:
 * 用于展示单选用户列表的适配器
 */
public class CommonSelectPersonAdapter extends BaseQuickAdapter<InspectionPersonBaseDto, BaseViewHolder> {

    /**
     * Read when a row is clicked rather than when it is bound, so a listener set after binding
     * still gets clicks; while it is null, clicks do nothing.
     */
    private OnSelectedListener onSelectedListener;

    public CommonSelectPersonAdapter(List<InspectionPersonBaseDto> list) {
        super(R.layout.select_maintain_item, list);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(BaseViewHolder holder, InspectionPersonBaseDto dto) {
        holder.setText(R.id.tv_select_maintain_item_name, CommonUtil.formatEmptyString(dto.userName));
        //隐藏性别
        holder.findView(R.id.tv_select_maintain_item_sex).setVisibility(View.GONE);
        // Exception-person rows keep their number in mobile and other rows in userPhone; either
        // one is passed through CommonUtil.hidePhone before display.
        if (dto instanceof InspectionExcepPersonDto) {
            //显示电话
            holder.setText(R.id.tv_select_maintain_item_phone, CommonUtil.hidePhone(((InspectionExcepPersonDto) dto).mobile));
        } else {
            //显示电话
            holder.setText(R.id.tv_select_maintain_item_phone, CommonUtil.hidePhone(dto.userPhone));
        }
        RadioButton rb = holder.findView(R.id.rb_select_maintain_item);
        rb.setChecked(dto.checked);
        LinearLayout llItem = holder.findView(R.id.ll_select_maintain_item);
        llItem.setOnClickListener(v -> {
            if (this.onSelectedListener != null) {
                this.onSelectedListener.onSelected(holder.getLayoutPosition());
            }
        });
    }

    public void setOnSelectedListener(OnSelectedListener onSelectedListener) {
        this.onSelectedListener = onSelectedListener;
    }

    //列表项选中监听
    public interface OnSelectedListener {
        void onSelected(int position);
    }
}
