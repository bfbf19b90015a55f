/*
 * Binds each ApplyRecordDto of the processed-approvals list to one row of the
 * attendance_approved_list_item layout. The base adapter calls convert for every row it shows.
 * convert first hides the optional detail lines, then sets the status text and icon, the title and
 * the submit time. It then fills info1 onward with fields chosen by applyRecordType. The approval
 * time is worked out once before that branching, and every branch reuses it. The list page creates
 * this adapter with an empty list and later replaces or extends it through setList and addData.
 */
package com.belvovio.smart_logistics.attendance_approve.approved_list.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.attendance_user.my_apply.dto.ApplyRecordDto;
import com.belvovio.smart_logistics.attendance_user.my_apply.entity.AttendanceApplyStatusEnum;
import com.belvovio.smart_logistics.attendance_user.my_apply.entity.AttendanceApplyTypeEnum;
import com.belvovio.smart_logistics.util.TimeUtil;

import java.util.List;

/**
 * 已处理列表页Adapter
 */
public class ApprovedListAdapter extends BaseQuickAdapter<ApplyRecordDto, BaseViewHolder> {

    /**
     * Every row uses the single attendance_approved_list_item layout; the list page passes an
     * empty ArrayList here and fills it after each fetch.
     */
    public ApprovedListAdapter(@Nullable List<ApplyRecordDto> data) {
        super(R.layout.attendance_approved_list_item, data);
    }

    /**
     * Delegates unchanged to the base adapter, so holders come from the layout given in the
     * constructor.
     */
    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(BaseViewHolder helper, ApplyRecordDto item) {
        if(helper == null || item == null) return;
        TextView tv_approved_list_item_title = helper.findView(R.id.tv_approved_list_item_title);
        TextView tv_approved_list_item_applytime = helper.findView(R.id.tv_approved_list_item_applytime);
        ImageView iv_attendance_item_icon = helper.findView(R.id.iv_attendance_item_icon);
        TextView tv_approve_list_item_applystatus = helper.findView(R.id.tv_approved_list_item_applystatus);
        TextView tv_approved_list_item_info1 = helper.findView(R.id.tv_approved_list_item_info1);
        TextView tv_approved_list_item_info2 = helper.findView(R.id.tv_approved_list_item_info2);
        TextView tv_approved_list_item_info3 = helper.findView(R.id.tv_approved_list_item_info3);
        TextView tv_approved_list_item_info4 = helper.findView(R.id.tv_approved_list_item_info4);
        TextView tv_approved_list_item_info5 = helper.findView(R.id.tv_approved_list_item_info5);
        TextView tv_approved_list_item_info6 = helper.findView(R.id.tv_approved_list_item_info6);
        // Rows are recycled, so info2 to info6 are hidden first and each type branch below
        // re-shows only the lines it fills. Without this, a row that showed a fifth line for a
        // business trip would keep that stale line when reused for a vacation.
        tv_approved_list_item_info2.setVisibility(View.GONE);
        tv_approved_list_item_info3.setVisibility(View.GONE);
        tv_approved_list_item_info4.setVisibility(View.GONE);
        tv_approved_list_item_info5.setVisibility(View.GONE);
        tv_approved_list_item_info6.setVisibility(View.GONE);
        // Status text comes from the enum by numeric status. The icon tells apart only refused
        // (red x) and passed (green tick); every other status value gets the yellow point.
        tv_approve_list_item_applystatus.setText(AttendanceApplyStatusEnum.getName(item.applyRecordStatus));
        if(item.applyRecordStatus == AttendanceApplyStatusEnum.REFUSE.getIndex()) {
            iv_attendance_item_icon.setImageResource(R.mipmap.ic_red_x);
        } else if(item.applyRecordStatus == AttendanceApplyStatusEnum.PASSED.getIndex()) {
            iv_attendance_item_icon.setImageResource(R.mipmap.ic_green_tick);
        } else {
            iv_attendance_item_icon.setImageResource(R.mipmap.ic_yellow_point);
        }
        // The title joins applicant name, 提交的, the type's display name and 申请, with no separator
        // between them.
        tv_approved_list_item_title.setText(item.applyUserName + "提交的" + AttendanceApplyTypeEnum.getName(item.applyRecordType) + "申请");
        tv_approved_list_item_applytime.setText(TimeUtil.stampToDateTimeNoSec(Long.valueOf(item.createTime)));
        String approveTimeStr;
        // The approval time is the larger of passDate and backDate. With passDate 0 and backDate
        // 5000 the back date is shown, and on a tie the pass date is used.
        if(item.passDate >= item.backDate) {
            approveTimeStr = TimeUtil.stampToDateTimeNoSec(item.passDate);
        } else {
            approveTimeStr = TimeUtil.stampToDateTimeNoSec(item.backDate);
        }
        // Each branch fills info1 plus further lines: four lines in all for vacation, replenish,
        // overtime, annual leave, rest swap and shift replacement, and five for business trips.
        // The last line filled is always the approval time.
        if(item.applyRecordType == AttendanceApplyTypeEnum.VACATE.getIndex()) { //请假
            // Vacation rows take the leave type name from holidayRuleVo, and its holidayRuleUnit
            // also picks the time format below.
            tv_approved_list_item_info1.setText("请假类型：" + item.holidayRuleVo.holidayRuleName);
            tv_approved_list_item_info2.setVisibility(View.VISIBLE);
            String startTimeStr;
            // holidayRuleUnit 1 or 3 shows the start as date plus time without seconds, and any
            // other unit shows the date only. The same test is repeated for the end, so both ends
            // share one format.
            if(item.holidayRuleVo.holidayRuleUnit == 1 || item.holidayRuleVo.holidayRuleUnit == 3) {
                startTimeStr = TimeUtil.stampToDateTimeNoSec(Long.valueOf(item.applyRecordStartDate));
            } else {
                startTimeStr = TimeUtil.stampToDateStr(Long.valueOf(item.applyRecordStartDate));
            }
            tv_approved_list_item_info2.setText("开始时间：" + startTimeStr);
            tv_approved_list_item_info3.setVisibility(View.VISIBLE);
            String endTimeStr;
            if(item.holidayRuleVo.holidayRuleUnit == 1 || item.holidayRuleVo.holidayRuleUnit == 3) {
                endTimeStr = TimeUtil.stampToDateTimeNoSec(Long.valueOf(item.applyRecordEndDate));
            } else {
                endTimeStr = TimeUtil.stampToDateStr(Long.valueOf(item.applyRecordEndDate));
            }
            tv_approved_list_item_info3.setText("结束时间：" + endTimeStr);
            tv_approved_list_item_info4.setVisibility(View.VISIBLE);
            tv_approved_list_item_info4.setText("审批时间：" + approveTimeStr);
        } else if(item.applyRecordType == AttendanceApplyTypeEnum.REPLENISH.getIndex()) { //补卡
            // Replenish rows show a single clock time taken from applyRecordStartDate, with time
            // of day; the end date is not shown.
            tv_approved_list_item_info1.setText("补卡时间：" + TimeUtil.stampToDateTimeNoSec(Long.valueOf(item.applyRecordStartDate)));
            tv_approved_list_item_info2.setVisibility(View.VISIBLE);
            tv_approved_list_item_info2.setText("补卡理由：" + item.applyRecordReason);
            tv_approved_list_item_info3.setVisibility(View.VISIBLE);
            // Sub-type ids 23 and 24 are labelled overtime replenish, the same two ids the list
            // page uses to open the replenish detail in overtime mode.
            if(item.applyRecordTypeSubId == 23 || item.applyRecordTypeSubId == 24) { //加班补卡
                tv_approved_list_item_info3.setText("类型：加班补卡");
            } else { //其他默认均为普通补卡
                tv_approved_list_item_info3.setText("类型：普通补卡");
            }
            tv_approved_list_item_info4.setVisibility(View.VISIBLE);
            tv_approved_list_item_info4.setText("审批时间：" + approveTimeStr);
        } else if(item.applyRecordType == AttendanceApplyTypeEnum.BUSINESSTRIP.getIndex()) { //出差
            tv_approved_list_item_info1.setText("出差事由：" + item.applyRecordReason);
            tv_approved_list_item_info2.setVisibility(View.VISIBLE);
            // The day count comes from getTripDays on the record, and trip start and end are shown
            // as dates only.
            tv_approved_list_item_info2.setText("出差天数：" + item.getTripDays() + "天");
            tv_approved_list_item_info3.setVisibility(View.VISIBLE);
            tv_approved_list_item_info3.setText("开始时间：" + TimeUtil.stampToDateStr(Long.valueOf(item.applyRecordStartDate)));
            tv_approved_list_item_info4.setVisibility(View.VISIBLE);
            tv_approved_list_item_info4.setText("结束时间：" + TimeUtil.stampToDateStr(Long.valueOf(item.applyRecordEndDate)));
            tv_approved_list_item_info5.setVisibility(View.VISIBLE);
            tv_approved_list_item_info5.setText("审批时间：" + approveTimeStr);
        } else if(item.applyRecordType == AttendanceApplyTypeEnum.OVERTIME.getIndex()) { //加班
            tv_approved_list_item_info1.setText("开始时间：" + TimeUtil.stampToDateTimeNoSec(Long.valueOf(item.applyRecordStartDate)));
            tv_approved_list_item_info2.setVisibility(View.VISIBLE);
            tv_approved_list_item_info2.setText("结束时间：" + TimeUtil.stampToDateTimeNoSec(Long.valueOf(item.applyRecordEndDate)));
            tv_approved_list_item_info3.setVisibility(View.VISIBLE);
            tv_approved_list_item_info3.setText("加班事由：" + item.applyRecordReason);
            tv_approved_list_item_info4.setVisibility(View.VISIBLE);
            tv_approved_list_item_info4.setText("审批时间：" + approveTimeStr);
        } else if(item.applyRecordType == AttendanceApplyTypeEnum.ANNUALVACATE.getIndex()) { //年假

            // Annual leave and rest swap take their type label from the enum's toString rather
            // than holidayRuleVo. Annual leave shows dates only, while rest swap shows times of
            // day.
            tv_approved_list_item_info1.setText("请假类型：" + AttendanceApplyTypeEnum.ANNUALVACATE.toString());
            tv_approved_list_item_info2.setVisibility(View.VISIBLE);
            tv_approved_list_item_info2.setText("开始时间：" + TimeUtil.stampToDateStr(Long.valueOf(item.applyRecordStartDate)));
            tv_approved_list_item_info3.setVisibility(View.VISIBLE);
            tv_approved_list_item_info3.setText("结束时间：" + TimeUtil.stampToDateStr(Long.valueOf(item.applyRecordEndDate)));
            tv_approved_list_item_info4.setVisibility(View.VISIBLE);
            tv_approved_list_item_info4.setText("审批时间：" + approveTimeStr);
        } else if(item.applyRecordType == AttendanceApplyTypeEnum.CHANGEREST.getIndex()) { //调休

            tv_approved_list_item_info1.setText("请假类型：" + AttendanceApplyTypeEnum.CHANGEREST.toString());
            tv_approved_list_item_info2.setVisibility(View.VISIBLE);
            tv_approved_list_item_info2.setText("开始时间：" + TimeUtil.stampToDateTimeNoSec(Long.valueOf(item.applyRecordStartDate)));
            tv_approved_list_item_info3.setVisibility(View.VISIBLE);
            tv_approved_list_item_info3.setText("结束时间：" + TimeUtil.stampToDateTimeNoSec(Long.valueOf(item.applyRecordEndDate)));
            tv_approved_list_item_info4.setVisibility(View.VISIBLE);
            tv_approved_list_item_info4.setText("审批时间：" + approveTimeStr);
        } else if(item.applyRecordType == AttendanceApplyTypeEnum.REPLACETEAM.getIndex()) { //替班
            // Shift replacement reads from applyReplaceVo: first the replacement date, then the
            // shift name followed by clockInTime and clockOutTime, each passed through
            // minutesToHHmm and shown as name (in~out).
            tv_approved_list_item_info1.setText("替班日期：" + TimeUtil.stampToDateStr(Long.valueOf(item.applyReplaceVo.replaceDate)));
            tv_approved_list_item_info2.setVisibility(View.VISIBLE);
            tv_approved_list_item_info2.setText("替班班次：" + item.applyReplaceVo.clockConfigVo.clockConfigName
                    + " (" + TimeUtil.minutesToHHmm(item.applyReplaceVo.clockConfigVo.clockInTime) + "~"
                    + TimeUtil.minutesToHHmm(item.applyReplaceVo.clockConfigVo.clockOutTime) + ")"
            );
            tv_approved_list_item_info3.setVisibility(View.VISIBLE);
            tv_approved_list_item_info3.setText("替班事由：" + item.applyRecordReason);
            tv_approved_list_item_info4.setVisibility(View.VISIBLE);
            tv_approved_list_item_info4.setText("审批时间：" + approveTimeStr);
        }
    }

}
