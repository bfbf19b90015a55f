/*
 * Binds each attendance record to one row of the clock-in list: the first character of the user's
 * name as an avatar letter, name and organisation joined by a hyphen, the phone number passed
 * through CommonUtil.hidePhone, and a coloured status label. The status code is compared only with
 * NORMAL's index, and any other value is labelled through AttendanceClockStatusEnum.getName.
 */
package com.belvovio.smart_logistics.attendance_user.clockin_detail.adapter;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.attendance_user.main.get_clockin_record.dto.AttendRecordDto;
import com.belvovio.smart_logistics.attendance_user.my_apply.entity.AttendanceClockStatusEnum;
import com.belvovio.smart_logistics.util.CommonUtil;

import java.util.List;

/**
 * 打卡记录列表
 */
public class ClockinDetailListAdapter extends BaseQuickAdapter<AttendRecordDto, BaseViewHolder> {

    /**
     * The base adapter holds the given list and inflates the item layout for every row.
     */
    public ClockinDetailListAdapter(List<AttendRecordDto> data) {
        super(R.layout.attendance_clockin_detail_list_item, data);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    /**
     * Called by the base adapter for each row it binds. An empty or null name shows "--" in the
     * surname slot, otherwise only its first character, so a three-character name shows one
     * character.
     */
    @Override
    protected void convert(BaseViewHolder helper, AttendRecordDto item) {
        // Returns without binding when either argument is null, so a recycled row would keep the
        // previous item's content.
        if (helper == null || item == null)
            return;
        //显示姓氏
        helper.setText(R.id.tv_clockin_detail_list_item_surname, TextUtils.isEmpty(item.supplierUserName) ? "--" : item.supplierUserName.substring(0, 1));
        //显示姓名、组织
        helper.setText(R.id.tv_clockin_detail_list_item_nameorg,
                CommonUtil.formatEmptyString(item.supplierUserName) + "-" + CommonUtil.formatEmptyString(item.supplierOrgName));
        //显示手机号
        helper.setText(R.id.tv_clockin_detail_list_item_phone, CommonUtil.hidePhone(item.supplierUserMobile));
        //显示状态
        TextView tv_status = helper.findView(R.id.tv_clockin_detail_list_item_status);
        // Rows are recycled, so the previous item's text is cleared first.
        tv_status.setText("");
        // NORMAL shows in the regular colour; every other status shows its name in red.
        if (item.attendRecordClockStatus == AttendanceClockStatusEnum.NORMAL.getIndex()) {
            // The colour is set on every bind in both branches, so a recycled row that was red
            // turns back to the normal colour.
            tv_status.setTextColor(getContext().getResources().getColor(R.color.textColor));
            tv_status.setText("正常");
        } else {
            tv_status.setTextColor(getContext().getResources().getColor(R.color.textRedColor));
            tv_status.setText(AttendanceClockStatusEnum.getName(item.attendRecordClockStatus));
        }
    }
}
