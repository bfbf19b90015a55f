/*
 * Binds each ApplyRecordDto into a choose_overtime_item row, showing its reason and its start and
 * end timestamps formatted by TimeUtil.stampToDateTimeNoSec. It has no click handling of its own.
 */
package com.belvovio.smart_logistics.attendance_user.replenish_main.adapter;

import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.attendance_user.my_apply.dto.ApplyRecordDto;
import com.belvovio.smart_logistics.util.TimeUtil;

import java.util.List;

public class ChooseOvertimeAdapter extends BaseQuickAdapter<ApplyRecordDto, BaseViewHolder> {

    /**
     * The given list becomes the base adapter's data, and every row uses the same layout.
     */
    public ChooseOvertimeAdapter(List<ApplyRecordDto> datas) {
        super(R.layout.choose_overtime_item, datas);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(BaseViewHolder helper, ApplyRecordDto item) {
        // A null holder or item leaves the row as it was instead of throwing.
        if (helper == null || item == null) {
            return;
        }

        helper.setText(R.id.tv_choose_overtime_overtimereason, item.applyRecordReason);
        helper.setText(R.id.tv_choose_overtime_overtimestarttime, TimeUtil.stampToDateTimeNoSec(item.applyRecordStartDate));
        helper.setText(R.id.tv_choose_overtime_overtimeendtime, TimeUtil.stampToDateTimeNoSec(item.applyRecordEndDate));
    }

}
