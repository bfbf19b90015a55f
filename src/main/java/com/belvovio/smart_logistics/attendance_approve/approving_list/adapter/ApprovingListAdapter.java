/*
 * Binds each ApplyRecordDto to one row of an approval list: the title joins the applicant name
 * with the type name from AttendanceApplyTypeEnum, the create time is formatted by TimeUtil, and
 * up to five info lines are filled according to applyRecordType. Taps on the agree and refuse
 * views go to one optional OnButtonClickListener with the row's layout position. The listener is
 * read at tap time, so it can be set before or after rows are bound.
 */
package com.belvovio.smart_logistics.attendance_approve.approving_list.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.attendance_user.my_apply.dto.ApplyRecordDto;
import com.belvovio.smart_logistics.attendance_user.my_apply.entity.AttendanceApplyTypeEnum;
import com.belvovio.smart_logistics.util.TimeUtil;

import java.util.List;

public class ApprovingListAdapter extends BaseQuickAdapter<ApplyRecordDto, BaseViewHolder> {

    /**
     * Stays null until setOnButtonClickListener is called; while it is null, agree and refuse taps
     * do nothing.
     */
    private OnButtonClickListener onButtonClickListener;

    /**
     * Every row inflates the same layout, and the given list becomes the adapter's row data.
     */
    public ApprovingListAdapter(List<ApplyRecordDto> data) {
        super(R.layout.attendance_approving_list_item, data);
    }

    /**
     * Only delegates to the base adapter, so view holder creation is unchanged.
     */
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(BaseViewHolder helper, ApplyRecordDto item) {
        // Returns before any view lookup, so a null record leaves the row's views as they were.
        if (helper == null || item == null) {
            return;
        }
        TextView tvTitle = helper.findView(R.id.tv_approving_list_item_title);
        TextView tvApplyTime = helper.findView(R.id.tv_approving_list_item_applytime);
        TextView tvInfo1 = helper.findView(R.id.tv_approving_list_item_info1);
        TextView tvInfo2 = helper.findView(R.id.tv_approving_list_item_info2);
        TextView tvInfo3 = helper.findView(R.id.tv_approving_list_item_info3);
        TextView tvInfo4 = helper.findView(R.id.tv_approving_list_item_info4);
        TextView tvInfo5 = helper.findView(R.id.tv_approving_list_item_info5);
        TextView tvAgree = helper.findView(R.id.tv_approving_list_item_agree);
        TextView tvRefuse = helper.findView(R.id.tv_approving_list_item_refuse);

        // Rows are recycled, so info2 to info5 are hidden before each bind. Without this, a row
        // that last showed a four-line business trip would keep its stale fourth line when reused
        // for an overtime record. Each branch below sets tvInfo1 and shows only the lines it
        // fills.
        tvInfo2.setVisibility(View.GONE);
        tvInfo3.setVisibility(View.GONE);
        tvInfo4.setVisibility(View.GONE);
        tvInfo5.setVisibility(View.GONE);
        tvTitle.setText(item.applyUserName + "提交的" + AttendanceApplyTypeEnum.getName(item.applyRecordType) + "申请");
        tvApplyTime.setText(TimeUtil.stampToDateTimeNoSec(Long.valueOf(item.createTime)));
        if (item.applyRecordType == AttendanceApplyTypeEnum.VACATE.getIndex()) {
            tvInfo1.setText("请假类型：" + item.holidayRuleVo.holidayRuleName);
            tvInfo2.setVisibility(View.VISIBLE);
            // holidayRuleUnit 1 or 3 shows the start with date and time. Any other unit, for
            // example 2, shows the date only. The end time below uses the same rule.
            tvInfo2.setText("开始时间：" + (item.holidayRuleVo.holidayRuleUnit == 1 || item.holidayRuleVo.holidayRuleUnit == 3
            ? TimeUtil.stampToDateTimeNoSec(Long.valueOf(item.applyRecordStartDate)) : TimeUtil.stampToDateStr(Long.valueOf(item.applyRecordStartDate))));
            tvInfo3.setVisibility(View.VISIBLE);
            tvInfo3.setText("结束时间：" + (item.holidayRuleVo.holidayRuleUnit == 1 || item.holidayRuleVo.holidayRuleUnit == 3
                    ? TimeUtil.stampToDateTimeNoSec(Long.valueOf(item.applyRecordEndDate)) : TimeUtil.stampToDateStr(Long.valueOf(item.applyRecordEndDate))));
        } else if (item.applyRecordType == AttendanceApplyTypeEnum.REPLENISH.getIndex()) {
            tvInfo1.setText("补卡时间：" + TimeUtil.stampToDateTimeNoSec(Long.valueOf(item.applyRecordStartDate)));
            tvInfo2.setVisibility(View.VISIBLE);
            tvInfo2.setText("补卡理由：" + item.applyRecordReason);
            tvInfo3.setVisibility(View.VISIBLE);
            // Sub ids 23 and 24 select the first type label, and every other sub id selects the
            // second.
            if (item.applyRecordTypeSubId == 23 || item.applyRecordTypeSubId == 24) {
                tvInfo3.setText("类型：加班补卡");
            } else {
                tvInfo3.setText("类型：普通补卡");
            }
        }  else if (item.applyRecordType == AttendanceApplyTypeEnum.BUSINESSTRIP.getIndex()) {
            tvInfo1.setText("出差事由：" + item.applyRecordReason);
            tvInfo2.setVisibility(View.VISIBLE);
            // The day count comes from getTripDays() on the record. Start and end are shown as
            // dates only, unlike the overtime branch, which shows date and time.
            tvInfo2.setText("出差天数：" + item.getTripDays() + "天");
            tvInfo3.setVisibility(View.VISIBLE);
            tvInfo3.setText("开始时间：" + TimeUtil.stampToDateStr(Long.valueOf(item.applyRecordStartDate)));
            tvInfo4.setVisibility(View.VISIBLE);
            tvInfo4.setText("结束时间：" + TimeUtil.stampToDateStr(Long.valueOf(item.applyRecordEndDate)));
        }  else if (item.applyRecordType == AttendanceApplyTypeEnum.OVERTIME.getIndex()) {
            tvInfo1.setText("开始时间：" + TimeUtil.stampToDateTimeNoSec(Long.valueOf(item.applyRecordStartDate)));
            tvInfo2.setVisibility(View.VISIBLE);
            tvInfo2.setText("结束时间：" + TimeUtil.stampToDateTimeNoSec(Long.valueOf(item.applyRecordEndDate)));
            tvInfo3.setVisibility(View.VISIBLE);
            tvInfo3.setText("加班事由：" + item.applyRecordReason);
        }else if (item.applyRecordType == AttendanceApplyTypeEnum.ANNUALVACATE.getIndex()){
            // This branch labels the leave type with the enum constant's toString() instead of
            // holidayRuleVo, so it does not read holidayRuleVo. Both dates are shown without time.
            tvInfo1.setText("请假类型：" + AttendanceApplyTypeEnum.ANNUALVACATE.toString());
            tvInfo2.setVisibility(View.VISIBLE);
            tvInfo2.setText("开始时间：" + TimeUtil.stampToDateStr(Long.valueOf(item.applyRecordStartDate)));
            tvInfo3.setVisibility(View.VISIBLE);
            tvInfo3.setText("结束时间：" + TimeUtil.stampToDateStr(Long.valueOf(item.applyRecordEndDate)));
        }else if(item.applyRecordType == AttendanceApplyTypeEnum.CHANGEREST.getIndex()){
            // Same as the branch above, except that start and end are formatted with date and
            // time.
            tvInfo1.setText("请假类型：" + AttendanceApplyTypeEnum.CHANGEREST.toString());
            tvInfo2.setVisibility(View.VISIBLE);
            tvInfo2.setText("开始时间：" + TimeUtil.stampToDateTimeNoSec(Long.valueOf(item.applyRecordStartDate)));
            tvInfo3.setVisibility(View.VISIBLE);
            tvInfo3.setText("结束时间：" + TimeUtil.stampToDateTimeNoSec(Long.valueOf(item.applyRecordEndDate)));
        }else if (item.applyRecordType == AttendanceApplyTypeEnum.REPLACETEAM.getIndex()){
            // This branch reads applyReplaceVo and its nested clockConfigVo instead of the plain
            // start and end fields. The shift line is the config name followed by the clock-in and
            // clock-out values converted by minutesToHHmm.
            tvInfo1.setText("替班日期：" + TimeUtil.stampToDateStr(Long.valueOf(item.applyReplaceVo.replaceDate)));
            tvInfo2.setVisibility(View.VISIBLE);
            tvInfo2.setText("替班班次：" + item.applyReplaceVo.clockConfigVo.clockConfigName + " (" + TimeUtil.minutesToHHmm(item.applyReplaceVo.clockConfigVo.clockInTime) + "~" + TimeUtil.minutesToHHmm(item.applyReplaceVo.clockConfigVo.clockOutTime) + ")");
            tvInfo3.setVisibility(View.VISIBLE);
            tvInfo3.setText("替班事由：" + item.applyRecordReason);
        }

        // The click handlers are set again on every bind. They look up getLayoutPosition() when
        // tapped, not a position saved at bind time, so the index passed to the listener stays
        // current after rows are inserted or removed.
        tvAgree.setOnClickListener(v -> {
            if (onButtonClickListener != null) {
                onButtonClickListener.onAgreeClick(helper.getLayoutPosition());
            }
        });
        tvRefuse.setOnClickListener(v -> {
            if (onButtonClickListener != null) {
                onButtonClickListener.onRefuseClick(helper.getLayoutPosition());
            }
        });
    }

    /**
     * Both callbacks receive the tapped row's layout position, which the caller can use to look up
     * the record in the adapter's data.
     */
    public interface OnButtonClickListener {
        void onAgreeClick(int position);

        void onRefuseClick(int position);
    }

    /**
     * Replaces any earlier listener. Passing null turns off both callbacks for rows that are
     * already bound, because the handlers read this field only when tapped.
     */
    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        this.onButtonClickListener = onButtonClickListener;
    }
}
