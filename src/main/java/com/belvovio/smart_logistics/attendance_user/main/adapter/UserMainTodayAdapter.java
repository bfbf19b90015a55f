/*
 * Renders each of today's clock-in configs as a row with an on-duty half and an off-duty half. For
 * every row both halves are first reset to a grey "not clocked" text with the check icon hidden.
 * Then each record of the config that is not marked missing overwrites one half: clock type 1
 * fills the on-duty half and type 2 fills the off-duty half.
 */
package com.belvovio.smart_logistics.attendance_user.main.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.attendance_user.main.get_clockin_record.dto.AttendRecordDto;
import com.belvovio.smart_logistics.attendance_user.main.get_clockin_record.dto.ClockinConfigDto;
import com.belvovio.smart_logistics.attendance_user.my_apply.entity.AttendanceClockStatusEnum;
import com.belvovio.smart_logistics.util.TimeUtil;

import java.util.List;

public class UserMainTodayAdapter extends BaseQuickAdapter<ClockinConfigDto, BaseViewHolder> {


    public UserMainTodayAdapter(@Nullable List<ClockinConfigDto> data) {
        super(R.layout.attendance_user_main_today_item, data);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(BaseViewHolder helper, ClockinConfigDto item) {
        // Binding is skipped for a null holder or item, which leaves the row with whatever it
        // showed before.
        if (helper == null || item == null) {
            return;
        }

        TextView tv_user_main_today_item_onduty_rulename = (TextView) helper.findView(R.id.tv_user_main_today_item_onduty_rulename);
        TextView tv_user_main_today_item_onduty_time = (TextView) helper.findView(R.id.tv_user_main_today_item_onduty_time);
        TextView tv_user_main_today_item_onduty_clockintime = (TextView) helper.findView(R.id.tv_user_main_today_item_onduty_clockintime);
        ImageView iv_user_main_today_item_onduty_clockinflag = (ImageView) helper.findView(R.id.iv_user_main_today_item_onduty_clockinflag);

        TextView tv_user_main_today_item_offduty_rulename = (TextView) helper.findView(R.id.tv_user_main_today_item_offduty_rulename);
        TextView tv_user_main_today_item_offduty_time = (TextView) helper.findView(R.id.tv_user_main_today_item_offduty_time);
        TextView tv_user_main_today_item_offduty_clockintime = (TextView) helper.findView(R.id.tv_user_main_today_item_offduty_clockintime);
        ImageView iv_user_main_today_item_offduty_clockinflag = (ImageView) helper.findView(R.id.iv_user_main_today_item_offduty_clockinflag);


        tv_user_main_today_item_onduty_rulename.setText(item.clockConfigName);
        tv_user_main_today_item_offduty_rulename.setText(item.clockConfigName);


        // clockInTime and clockOutTime are stored as ints and turned into display text by
        // TimeUtil.minutesToHHmm.
        tv_user_main_today_item_onduty_time.setText("上班 " + TimeUtil.minutesToHHmm(item.clockInTime));
        tv_user_main_today_item_offduty_time.setText("下班 " + TimeUtil.minutesToHHmm(item.clockOutTime));


        // Defaults are set on every bind because holders are recycled, so a row must not keep the
        // clocked state of an item it showed earlier.
        tv_user_main_today_item_onduty_clockintime.setText("未打卡");
        // getColor turns the resource id into a color value, because setTextColor reads a raw int
        // as the color itself.
        tv_user_main_today_item_onduty_clockintime.setTextColor(getContext().getResources().getColor(R.color.textGrayColor)); //不能直接用int
        iv_user_main_today_item_onduty_clockinflag.setVisibility(View.GONE);

        tv_user_main_today_item_offduty_clockintime.setText("未打卡");
        tv_user_main_today_item_offduty_clockintime.setTextColor(getContext().getResources().getColor(R.color.textGrayColor)); 
        iv_user_main_today_item_offduty_clockinflag.setVisibility(View.GONE);


        if (item.recordList != null && item.recordList.size() > 0) {
            // When several records share a clock type, the last non-missing one in the list
            // decides what is shown, and records of other types change nothing.
            for (AttendRecordDto record : item.recordList) {

                if (record.clockType == 1 && record.attendRecordClockStatus != AttendanceClockStatusEnum.MISSING.getIndex()) {
                    tv_user_main_today_item_onduty_clockintime.setText(TimeUtil.stampToTimeNoSec(record.attendRecordTime) + "已打卡");
                    tv_user_main_today_item_onduty_clockintime.setTextColor(getContext().getResources().getColor(R.color.textColor)); 
                    iv_user_main_today_item_onduty_clockinflag.setVisibility(View.VISIBLE);

                } else if (record.clockType == 2 && record.attendRecordClockStatus != AttendanceClockStatusEnum.MISSING.getIndex()) {
                    tv_user_main_today_item_offduty_clockintime.setText(TimeUtil.stampToTimeNoSec(record.attendRecordTime) + "已打卡");
                    tv_user_main_today_item_offduty_clockintime.setTextColor(getContext().getResources().getColor(R.color.textColor)); //不能直接用int
                    iv_user_main_today_item_offduty_clockinflag.setVisibility(View.VISIBLE);
                }

            }
        }

    }
}
