/*
 * Binds each ClockinConfigDto as one rule row: a header with the rule number, name, time range,
 * clock count and hours, then an on-duty and an off-duty section filled from the row's attendance
 * records through bindData. bindData picks the icon and flag from the record's attendType and
 * clock status. For a missing clock it decides whether to offer the apply-replenish button, using
 * the replenish rule (enabled flag, monthly limit, day deadline), the monthly apply count and any
 * existing apply records. The host supplies the count and the records through setters that rebind
 * every row, and it receives button clicks through OnBukaClickListener.
 */
package com.belvovio.smart_logistics.attendance_user.replenish_main.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.attendance_user.main.get_clockin_record.dto.AttendRecordDto;
import com.belvovio.smart_logistics.attendance_user.main.get_clockin_record.dto.ClockinConfigDto;
import com.belvovio.smart_logistics.attendance_user.my_apply.dto.ApplyRecordDto;
import com.belvovio.smart_logistics.attendance_user.my_apply.entity.AttendanceClockStatusEnum;
import com.belvovio.smart_logistics.attendance_user.replenish_main.get_replenish_rule.dto.ReplenishRuleDto;
import com.belvovio.smart_logistics.attendance_user.vacate_apply.get_apply_count.dto.ApplyCountDto;
import com.belvovio.smart_logistics.util.TimeUtil;

import java.util.Date;
import java.util.List;

public class ReplenishMainClockinAdapter extends BaseQuickAdapter<ClockinConfigDto, BaseViewHolder> {

    /**
     * Receives apply-replenish button clicks; while null, clicks do nothing.
     */
    private OnBukaClickListener onBukaClickListener;
    /**
     * Monthly apply count compared with the rule's limit. While it is null, missing-clock rows
     * with the rule enabled get neither a message nor a button.
     */
    private ApplyCountDto mApplyCountDto;
    /**
     * Set once in the constructor and read only for missing-clock records, where it must be
     * non-null.
     */
    private ReplenishRuleDto mReplenishRuleDto;
    /**
     * Existing apply records, matched by attendRecordId, so that a missing clock which already has
     * an apply with status 1 shows as applied instead of offering the button.
     */
    private List<ApplyRecordDto> applyRecordDtoList;

    public ReplenishMainClockinAdapter(List<ClockinConfigDto> datas, ReplenishRuleDto replenishRuleDto) {
        super(R.layout.attendance_replenish_main_clockin_item, datas);
        this.mReplenishRuleDto = replenishRuleDto;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final ClockinConfigDto item) {
        if (helper == null || item == null) {
            return;
        }

        TextView tv_replenish_main_ruletitle = helper.findView(R.id.tv_replenish_main_ruletitle);
        TextView tv_replenish_main_rulename = helper.findView(R.id.tv_replenish_main_rulename);
        TextView tv_replenish_main_ruletime = helper.findView(R.id.tv_replenish_main_ruletime);
        TextView tv_replenish_main_clockcount = helper.findView(R.id.tv_replenish_main_clockcount);
        LinearLayout ll_replenish_main_onduty = helper.findView(R.id.ll_replenish_main_onduty);
        ImageView iv_replenish_main_clockin_item_ondutyicon = helper.findView(R.id.iv_replenish_main_clockin_item_ondutyicon);
        TextView tv_replenish_main_clockin_item_ondutyinfo = helper.findView(R.id.tv_replenish_main_clockin_item_ondutyinfo);
        TextView tv_replenish_main_clockin_item_ondutyflag = helper.findView(R.id.tv_replenish_main_clockin_item_ondutyflag);
        TextView tv_replenish_main_clockin_item_ondutybutton = helper.findView(R.id.tv_replenish_main_clockin_item_ondutybutton);
        TextView tv_replenish_main_clockin_item_ondutytimeout = helper.findView(R.id.tv_replenish_main_clockin_item_ondutytimeout);
        TextView tv_replenish_main_clockin_item_ondutytibanflag = helper.findView(R.id.tv_replenish_main_clockin_item_ondutytibanflag);
        LinearLayout ll_replenish_main_offduty = helper.findView(R.id.ll_replenish_main_offduty);
        ImageView iv_replenish_main_clockin_item_offdutyicon = helper.findView(R.id.iv_replenish_main_clockin_item_offdutyicon);
        TextView tv_replenish_main_clockin_item_offdutyinfo = helper.findView(R.id.tv_replenish_main_clockin_item_offdutyinfo);
        TextView tv_replenish_main_clockin_item_offdutyflag = helper.findView(R.id.tv_replenish_main_clockin_item_offdutyflag);
        TextView tv_replenish_main_clockin_item_offdutybutton = helper.findView(R.id.tv_replenish_main_clockin_item_offdutybutton);
        TextView tv_replenish_main_clockin_item_offdutytimeout = helper.findView(R.id.tv_replenish_main_clockin_item_offdutytimeout);
        TextView tv_replenish_main_clockin_item_offdutytibanflag = helper.findView(R.id.tv_replenish_main_clockin_item_offdutytibanflag);

        // Rule numbers are 1-based from the layout position, so the first row reads 规则1：.
        tv_replenish_main_ruletitle.setText("规则" + (helper.getLayoutPosition() + 1) + "：");
        tv_replenish_main_rulename.setText(item.clockConfigName);
        tv_replenish_main_ruletime.setText(TimeUtil.minutesToHHmm(item.clockInTime) + "-" + TimeUtil.minutesToHHmm(item.clockOutTime));
        // Clocked length is divided by 3,600,000 to turn milliseconds into hours with two
        // decimals; for example, 27,000,000 gives 7.50. String.format uses the default locale, so
        // the decimal separator follows the device.
        tv_replenish_main_clockcount.setText("共打卡" + item.getClockinCount() + "次，工时" + String.format("%.2f", item.getClockinLength() / (1f * 60 * 60 * 1000)) + "小时");
        // Every optional view is hidden first because holders are reused. bindData only turns on
        // what applies to the current record, so without this reset a recycled row would keep
        // sections, flags or buttons from a previous item.
        ll_replenish_main_onduty.setVisibility(View.GONE);
        tv_replenish_main_clockin_item_ondutyflag.setVisibility(View.GONE);
        tv_replenish_main_clockin_item_ondutybutton.setVisibility(View.GONE);
        tv_replenish_main_clockin_item_ondutytimeout.setVisibility(View.GONE);
        tv_replenish_main_clockin_item_ondutytibanflag.setVisibility(View.GONE);
        ll_replenish_main_offduty.setVisibility(View.GONE);
        tv_replenish_main_clockin_item_offdutyflag.setVisibility(View.GONE);
        tv_replenish_main_clockin_item_offdutybutton.setVisibility(View.GONE);
        tv_replenish_main_clockin_item_offdutytimeout.setVisibility(View.GONE);
        tv_replenish_main_clockin_item_offdutytibanflag.setVisibility(View.GONE);

        // clockType 1 fills the on-duty section and 2 the off-duty section. Other types are
        // skipped, and their sections stay hidden. A second record of the same type rebinds the
        // same views, so the last one shown is the one that remains.
        for (AttendRecordDto attendRecordDto : item.recordList) {
            if (attendRecordDto.clockType == 1) {
                bindData(attendRecordDto, ll_replenish_main_onduty, tv_replenish_main_clockin_item_ondutyinfo, iv_replenish_main_clockin_item_ondutyicon
                        , tv_replenish_main_clockin_item_ondutyflag, tv_replenish_main_clockin_item_ondutybutton
                        , tv_replenish_main_clockin_item_ondutytimeout, tv_replenish_main_clockin_item_ondutytibanflag, helper.getLayoutPosition());
            } else if (attendRecordDto.clockType == 2) {
                bindData(attendRecordDto, ll_replenish_main_offduty, tv_replenish_main_clockin_item_offdutyinfo, iv_replenish_main_clockin_item_offdutyicon
                        , tv_replenish_main_clockin_item_offdutyflag, tv_replenish_main_clockin_item_offdutybutton
                        , tv_replenish_main_clockin_item_offdutytimeout, tv_replenish_main_clockin_item_offdutytibanflag, helper.getLayoutPosition());
            }
        }

    }

    /**
     * Callback for the apply-replenish button. It receives the row's layout position at bind time
     * and the missing-clock record.
     */
    public interface OnBukaClickListener {
        void onBukaClick(int position, AttendRecordDto attendRecordDto);
    }

    public void setOnBukaClickListener(OnBukaClickListener onBukaClickListener) {
        this.onBukaClickListener = onBukaClickListener;
    }

    /**
     * Rebinds all rows because the count decides between the limit message and the button.
     */
    public void setApplyCount(ApplyCountDto applyCountDto) {
        this.mApplyCountDto = applyCountDto;
        notifyDataSetChanged();
    }

    /**
     * Rebinds all rows so that records already applied for switch from the button to the applied
     * message.
     */
    public void setApplyRecordDtoList(List<ApplyRecordDto> mApplyRecordList) {
        this.applyRecordDtoList = mApplyRecordList;
        notifyDataSetChanged();
    }

    /**
     * Fills one on-duty or off-duty section from a single record. For missing clocks it ends in
     * one of four outcomes: the limit message, the deadline message, the applied message or the
     * apply button.
     */
    private void bindData(final AttendRecordDto attendRecordDto, LinearLayout ll_clockin_item_ondutyoffduty, TextView tv_clockin_item_ondutyofdutyinfo, ImageView iv_clockin_item_ondutyofdutyicon
            , TextView tv_clockin_item_ondutyofdutyflag, TextView tv_clockin_item_ondutyofdutybutton, TextView tv_replenish_main_clockin_item_ondutyofftimeout
            , TextView tv_replenish_main_clockin_item_ondutyoffdtibanflag, final int position) {

        // Making the section visible here is what undoes the GONE reset from convert, and only for
        // clock types actually present.
        ll_clockin_item_ondutyoffduty.setVisibility(View.VISIBLE);

        // attendType 1 and 5 are clock records judged by their clock status. Every other type is
        // shown as not clocked, with a flag for leave, trip or rest.
        if (attendRecordDto.attendType == 1 || attendRecordDto.attendType == 5) {
            if (attendRecordDto.attendType == 5) {
                // Type 5 shows the tibanflag view on top of the normal clock handling.
                tv_replenish_main_clockin_item_ondutyoffdtibanflag.setVisibility(View.VISIBLE);
            }
            // Info reads 上班 or 下班 followed by the clock time as HH:mm; the missing-clock branch
            // below overwrites it.
            tv_clockin_item_ondutyofdutyinfo.setText((attendRecordDto.clockType == 1 ? " 上班 " : " 下班 ") + TimeUtil.dateFormat(new Date(attendRecordDto.attendRecordTime), "HH:mm"));
            if (attendRecordDto.attendRecordClockStatus == AttendanceClockStatusEnum.NORMAL.getIndex()) {
                iv_clockin_item_ondutyofdutyicon.setImageResource(R.mipmap.ic_follow_blue);
            } else if (attendRecordDto.attendRecordClockStatus == AttendanceClockStatusEnum.LATE.getIndex()) {
                iv_clockin_item_ondutyofdutyicon.setImageResource(R.mipmap.ic_follow_yellow);
                tv_clockin_item_ondutyofdutyflag.setVisibility(View.VISIBLE);
                tv_clockin_item_ondutyofdutyflag.setText("迟到");
                tv_clockin_item_ondutyofdutyflag.setTextColor(getContext().getResources().getColor(R.color.colorPrimary));
                tv_clockin_item_ondutyofdutyflag.setBackgroundResource(R.drawable.button_yellow_border);
            } else if (attendRecordDto.attendRecordClockStatus == AttendanceClockStatusEnum.EARLY.getIndex()) {
                iv_clockin_item_ondutyofdutyicon.setImageResource(R.mipmap.ic_follow_yellow);
                tv_clockin_item_ondutyofdutyflag.setVisibility(View.VISIBLE);
                tv_clockin_item_ondutyofdutyflag.setText("早退");
                tv_clockin_item_ondutyofdutyflag.setTextColor(getContext().getResources().getColor(R.color.colorPrimary));
                tv_clockin_item_ondutyofdutyflag.setBackgroundResource(R.drawable.button_yellow_border);
            } else {
                // Any status other than NORMAL, LATE or EARLY counts as missing: the info text
                // becomes 未打卡 and the red 缺卡 flag is shown before the replenish checks.
                iv_clockin_item_ondutyofdutyicon.setImageResource(R.mipmap.ic_follow_red);
                tv_clockin_item_ondutyofdutyinfo.setText(attendRecordDto.clockType == 1 ? " 上班 未打卡" : " 下班 未打卡");
                tv_clockin_item_ondutyofdutyflag.setVisibility(View.VISIBLE);
                tv_clockin_item_ondutyofdutyflag.setText("缺卡");
                tv_clockin_item_ondutyofdutyflag.setTextColor(getContext().getResources().getColor(R.color.moneyRed));
                tv_clockin_item_ondutyofdutyflag.setBackgroundResource(R.drawable.button_red_border);
                // The checks run in order: rule disabled, monthly limit reached, deadline passed,
                // already applied. The first that holds keeps the button hidden.
                if (!mReplenishRuleDto.patchRuleEnable) {
                    tv_clockin_item_ondutyofdutybutton.setVisibility(View.GONE);
                } else if (mApplyCountDto != null) {
                    // The limit is reached when the count equals or exceeds patchRuleNum. With a
                    // limit of 3 and 3 applies this month, the row shows the message and no
                    // button.
                    if (mReplenishRuleDto.patchRuleNum <= mApplyCountDto.count) {
                        tv_replenish_main_clockin_item_ondutyofftimeout.setVisibility(View.VISIBLE);
                        tv_replenish_main_clockin_item_ondutyofftimeout.setText("本月已补卡" + mApplyCountDto.count + "次，不能再补卡");
                        tv_clockin_item_ondutyofdutybutton.setVisibility(View.GONE);
                    } else {
                        //已经过了补卡期限
                        int diff = (int) TimeUtil.getDaySub(new Date(attendRecordDto.arrangeDate), new Date());
                        // diff is the day gap from TimeUtil.getDaySub between the record's
                        // arrangeDate and now, truncated to int. The button is withheld only when
                        // diff is strictly greater than patchRuleUpdateTime, so with 3 allowed
                        // days a gap of 3 still qualifies and 4 does not.
                        if (diff > mReplenishRuleDto.patchRuleUpdateTime) {
                            tv_replenish_main_clockin_item_ondutyofftimeout.setVisibility(View.VISIBLE);
                            tv_replenish_main_clockin_item_ondutyofftimeout.setText("已超过补卡时间");
                            tv_clockin_item_ondutyofdutybutton.setVisibility(View.GONE);
                        } else {
                            //未过了补卡期限
                            if (applyRecordDtoList != null && applyRecordDtoList.size() > 0) {
                                // Each non-matching apply record re-shows the button and rebinds
                                // its click, and a match returns at once with the button hidden.
                                // The result is that a matching record with applyRecordStatus 1
                                // anywhere in the list overrides the earlier ones.
                                for (ApplyRecordDto item : applyRecordDtoList) {
                                    // attendRecordId is called on the attendance record, so it
                                    // must be non-null to reach this comparison.
                                    if (attendRecordDto.attendRecordId.equals(item.attendRecordId) && item.applyRecordStatus == 1) {
                                        tv_replenish_main_clockin_item_ondutyofftimeout.setVisibility(View.VISIBLE);
                                        tv_replenish_main_clockin_item_ondutyofftimeout.setText("已申请补卡");
                                        tv_clockin_item_ondutyofdutybutton.setVisibility(View.GONE);
                                        return;
                                    }

                                    tv_replenish_main_clockin_item_ondutyofftimeout.setVisibility(View.GONE);
                                    tv_clockin_item_ondutyofdutybutton.setVisibility(View.VISIBLE);
                                    tv_clockin_item_ondutyofdutybutton.setText("申请补卡");
                                    // The lambda captures the position and record from this bind
                                    // but reads the listener at click time, so a listener set
                                    // after binding still receives the click.
                                    tv_clockin_item_ondutyofdutybutton.setOnClickListener(v -> {
                                        if (onBukaClickListener != null) {
                                            onBukaClickListener.onBukaClick(position, attendRecordDto);
                                        }
                                    });
                                }
                            } else {
                                // With no apply records, the button is offered directly once the
                                // limit and deadline checks have passed.
                                tv_replenish_main_clockin_item_ondutyofftimeout.setVisibility(View.GONE);
                                tv_clockin_item_ondutyofdutybutton.setVisibility(View.VISIBLE);
                                tv_clockin_item_ondutyofdutybutton.setText("申请补卡");
                                tv_clockin_item_ondutyofdutybutton.setOnClickListener(v -> {
                                    if (onBukaClickListener != null) {
                                        onBukaClickListener.onBukaClick(position, attendRecordDto);
                                    }
                                });
                            }
                        }
                    }
                }
            }
        } else {
            // Non-clock types get a yellow icon and not-clocked text; types 2, 3 and 4 map to 请假,
            // 出差 and 倒休.
            iv_clockin_item_ondutyofdutyicon.setImageResource(R.mipmap.ic_follow_yellow);
            tv_clockin_item_ondutyofdutyinfo.setText(attendRecordDto.clockType == 1 ? " 上班 未打卡" : " 下班 未打卡");
            tv_clockin_item_ondutyofdutyflag.setVisibility(View.VISIBLE);
            String flag = "未知";
            if (attendRecordDto.attendType == 2) {
                flag = "请假";
            } else if (attendRecordDto.attendType == 3) {
                flag = "出差";
            } else if (attendRecordDto.attendType == 4) {
                flag = "倒休";
            } else {
                // Any other type hides the flag, so the 未知 text set below stays hidden.
                tv_clockin_item_ondutyofdutyflag.setVisibility(View.GONE);
            }
            tv_clockin_item_ondutyofdutyflag.setText(flag);
            tv_clockin_item_ondutyofdutyflag.setTextColor(getContext().getResources().getColor(R.color.colorPrimary));
            tv_clockin_item_ondutyofdutyflag.setBackgroundResource(R.drawable.button_yellow_border);
        }
    }

}
