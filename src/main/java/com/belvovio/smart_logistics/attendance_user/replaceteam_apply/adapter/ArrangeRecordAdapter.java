/*
 * Binds each ClockinConfigDto to a row of the arrange_record_item layout, showing a radio button
 * and the config name with its clock-in and clock-out times. The radio state and the name colour
 * both come only from the item's isChecked flag, and the adapter never changes that flag itself. A
 * tap on a row only calls the listener set through setOnItemCheckedListener, so the owner must
 * update isChecked on the items and refresh the list before the new selection appears.
 */
package com.belvovio.smart_logistics.attendance_user.replaceteam_apply.adapter;

import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.attendance_user.main.get_clockin_record.dto.ClockinConfigDto;
import com.belvovio.smart_logistics.util.TimeUtil;

import java.util.List;

public class ArrangeRecordAdapter extends BaseQuickAdapter<ClockinConfigDto, BaseViewHolder> {
    //定义一个回调接口
    public interface OnItemCheckedListener {
        void onClockConfigChecked(ClockinConfigDto configDto);
    }
    private OnItemCheckedListener onItemCheckedListener;


    public ArrangeRecordAdapter(List<ClockinConfigDto> data) {
        super(R.layout.arrange_record_item, data);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(BaseViewHolder holder, ClockinConfigDto configDto) {
        // When either argument is null the row is left as it is, so a recycled row keeps the
        // content it last showed.
        if(holder == null || configDto == null)return;
        RadioButton rb = holder.findView(R.id.rb_arrange_record_item);
        TextView tvName = holder.findView(R.id.tv_arrange_record_name);
        ConstraintLayout cl = holder.findView(R.id.cl_arrange_record_item);

        //刷新时选中之前选中的
        rb.setChecked(configDto.isChecked);

        //显示所选择的班次的具体信息。
        tvName.setText(configDto.clockConfigName+ " (" + TimeUtil.minutesToHHmm(configDto.clockInTime) + "~" + TimeUtil.minutesToHHmm(configDto.clockOutTime) + ")");
        if(configDto.isChecked){
            tvName.setTextColor(getContext().getResources().getColor(R.color.colorPrimary));
        }else {
            tvName.setTextColor(getContext().getResources().getColor(R.color.textColor));
        }
        // The listener field is read when the row is tapped, so a listener set after binding still
        // gets the tap; each bind replaces the handler with one for the current item.
        cl.setOnClickListener(v -> {
            //如果点击有回调被设置
            if(onItemCheckedListener != null){
                //调用回调，将在回调中自己实现想要实现的逻辑
                onItemCheckedListener.onClockConfigChecked(configDto);
            }
        });

    }
    public void setOnItemCheckedListener(OnItemCheckedListener onItemCheckedListener){
        this.onItemCheckedListener = onItemCheckedListener;
    }

}
