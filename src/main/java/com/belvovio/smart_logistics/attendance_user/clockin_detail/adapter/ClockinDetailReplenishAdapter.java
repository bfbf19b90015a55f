/*
 * Renders one card per clock-in rule: its number, name, time window, punch count and worked hours,
 * plus an on-duty and an off-duty section. convert hides every optional view and then walks the
 * rule's recordList, handing each record with clockType 1 or 2 to bindData along with that
 * section's views. bindData chooses the icon, text and flag from attendType and
 * attendRecordClockStatus. For a missed punch it checks the replenish rule given to the
 * constructor to show either a replenish button or a timeout notice. Button clicks go to the
 * listener set through setOnBukaClickListener, with the row position and the record.
 */
package com.belvovio.smart_logistics.attendance_user.clockin_detail.adapter;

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
import com.belvovio.smart_logistics.attendance_user.my_apply.entity.AttendanceClockStatusEnum;
import com.belvovio.smart_logistics.attendance_user.replenish_main.get_replenish_rule.dto.ReplenishRuleDto;
import com.belvovio.smart_logistics.util.TimeUtil;

import java.util.Date;
import java.util.List;

/**
 * 打卡详情补卡卡片列表
 */
public class ClockinDetailReplenishAdapter extends BaseQuickAdapter<ClockinConfigDto, BaseViewHolder> {
    /**
     * Read in bindData without a null check whenever a missed punch is bound, so it must be
     * non-null by then.
     */
    private ReplenishRuleDto mReplenishRuleDto;  //补卡规则

    public ClockinDetailReplenishAdapter(List<ClockinConfigDto> data, ReplenishRuleDto replenishRuleDto) {
        super(R.layout.attendance_clockin_detail_replenish_item, data);
        this.mReplenishRuleDto = replenishRuleDto;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(BaseViewHolder helper, ClockinConfigDto item) {
        if (helper == null || item == null)
            return;
        //控件
        TextView tv_ruletitle = helper.findView(R.id.tv_clockin_detail_replenish_ruletitle);
        TextView tv_rulename = helper.findView(R.id.tv_clockin_detail_replenish_rulename);
        TextView tv_ruletime = helper.findView(R.id.tv_clockin_detail_replenish_ruletime);
        TextView tv_clockcount = helper.findView(R.id.tv_clockin_detail_replenish_clockcount);
        LinearLayout ll_onduty = helper.findView(R.id.ll_clockin_detail_replenish_onduty);
        ImageView iv_ondutyicon = helper.findView(R.id.iv_clockin_detail_replenish_ondutyicon);
        TextView tv_ondutyinfo = helper.findView(R.id.tv_clockin_detail_replenish_ondutyinfo);
        TextView tv_ondutyflag = helper.findView(R.id.tv_clockin_detail_replenish_ondutyflag);
        TextView tv_ondutybutton = helper.findView(R.id.tv_clockin_detail_replenish_ondutybutton);
        TextView tv_ondutytimeout = helper.findView(R.id.tv_clockin_detail_replenish_ondutytimeout);
        LinearLayout ll_offduty = helper.findView(R.id.ll_clockin_detail_replenish_offduty);
        ImageView iv_offdutyicon = helper.findView(R.id.iv_clockin_detail_replenish_offdutyicon);
        TextView tv_offdutyinfo = helper.findView(R.id.tv_clockin_detail_replenish_offdutyinfo);
        TextView tv_offdutyflag = helper.findView(R.id.tv_clockin_detail_replenish_offdutyflag);
        TextView tv_offdutybutton = helper.findView(R.id.tv_clockin_detail_replenish_offdutybutton);
        TextView tv_offdutytimeout = helper.findView(R.id.tv_clockin_detail_replenish_offdutytimeout);
        //赋值
        tv_ruletitle.setText("规则" + (helper.getLayoutPosition() + 1) + "：");
        // Both ends of the rule's window go through the same minutes-to-clock helper and are
        // joined with a hyphen.
        tv_rulename.setText(item.clockConfigName);
        tv_ruletime.setText(TimeUtil.minutesToHHmm(item.clockInTime) + "-" + TimeUtil.minutesToHHmm(item.clockOutTime));
        // Worked length is divided by 3,600,000 (milliseconds per hour) and formatted to two
        // decimals, so 27,000,000 shows as "7.50". String.format uses the default locale, which
        // decides the decimal separator.
        tv_clockcount.setText("共打卡" + item.getClockinCount() + "次，工时" + String.format("%.2f", (float) item.getClockinLength() / (float) (60 * 60 * 1000)) + "小时");
        //数据重置
        ll_onduty.setVisibility(View.GONE);
        tv_ondutyflag.setVisibility(View.GONE);
        tv_ondutybutton.setVisibility(View.GONE);
        tv_ondutytimeout.setVisibility(View.GONE);
        ll_offduty.setVisibility(View.GONE);
        tv_offdutyflag.setVisibility(View.GONE);
        tv_offdutybutton.setVisibility(View.GONE);
        tv_offdutytimeout.setVisibility(View.GONE);
        //数据绑定
        for (AttendRecordDto recordDto : item.recordList) {
            // Records whose clockType is neither 1 nor 2 are skipped. If two records share a type,
            // the later one's text and icon overwrite the earlier one's.
            if (recordDto.clockType == 1) {
                //上班数据绑定
                bindData(recordDto, ll_onduty, tv_ondutyinfo, iv_ondutyicon, tv_ondutyflag, tv_ondutybutton, tv_ondutytimeout, helper.getLayoutPosition());
            } else if (recordDto.clockType == 2) {
                //下班数据绑定
                bindData(recordDto, ll_offduty, tv_offdutyinfo, iv_offdutyicon, tv_offdutyflag, tv_offdutybutton, tv_offdutytimeout, helper.getLayoutPosition());
            }
        }
    }

    /**
     * 上下班数据绑定
     */
    private void bindData(AttendRecordDto recordDto, LinearLayout ll_duty, TextView tv_dutyinfo, ImageView iv_dutyicon,
                          TextView tv_dutyflag, TextView tv_dutybutton, TextView tv_dutytimeout, int position) {

        // This is the only place a section becomes visible. The flag, button and timeout views
        // stay hidden unless a branch below shows them, which relies on the reset in convert.
        ll_duty.setVisibility(View.VISIBLE);
        // attendType 1 is regular clocking. Any other value takes the leave branch, where 2, 3 and
        // 4 get their own labels and anything else shows "未知".
        if (recordDto.attendType == 1) {
            //正常考勤打卡（含迟到、早退）
            tv_dutyinfo.setText((recordDto.clockType == 1 ? " 上班 " : " 下班 ") + TimeUtil.dateFormat(new Date(recordDto.attendRecordTime), "HH:mm"));
            // A normal punch only sets the blue icon; its flag stays hidden from the reset.
            if (recordDto.attendRecordClockStatus == AttendanceClockStatusEnum.NORMAL.getIndex()) {
                //正常
                iv_dutyicon.setImageResource(R.mipmap.ic_follow_blue);
            } else if (recordDto.attendRecordClockStatus == AttendanceClockStatusEnum.LATE.getIndex()) {
                //迟到
                iv_dutyicon.setImageResource(R.mipmap.ic_follow_yellow);
                tv_dutyflag.setVisibility(View.VISIBLE);
                tv_dutyflag.setText("迟到");
                tv_dutyflag.setTextColor(getContext().getResources().getColor(R.color.colorPrimary));
                tv_dutyflag.setBackgroundResource(R.drawable.button_yellow_border);
            } else if (recordDto.attendRecordClockStatus == AttendanceClockStatusEnum.EARLY.getIndex()) {
                //早退
                iv_dutyicon.setImageResource(R.mipmap.ic_follow_yellow);
                tv_dutyflag.setVisibility(View.VISIBLE);
                tv_dutyflag.setText("早退");
                tv_dutyflag.setTextColor(getContext().getResources().getColor(R.color.colorPrimary));
                tv_dutyflag.setBackgroundResource(R.drawable.button_yellow_border);
            } else {
                //缺卡-补卡、缺卡
                iv_dutyicon.setImageResource(R.mipmap.ic_follow_red);
                // Any status other than normal, late or early replaces the time written above with
                // "未打卡".
                tv_dutyinfo.setText((recordDto.clockType == 1 ? " 上班 " : " 下班 ") + "未打卡");
                tv_dutyflag.setVisibility(View.VISIBLE);
                tv_dutyflag.setText("缺卡");
                tv_dutyflag.setTextColor(getContext().getResources().getColor(R.color.moneyRed));
                tv_dutyflag.setBackgroundResource(R.drawable.button_red_border);
                //未启用补卡规则，不显示补卡按钮
                if (!mReplenishRuleDto.patchRuleEnable) {
                    tv_dutybutton.setVisibility(View.GONE);
                } else {
                    //当前时间距离缺卡日期超过补卡天数，无法补卡
                    Date beforeDate = new Date(recordDto.arrangeDate);
                    // arrangeDate is used as a millisecond timestamp for the scheduled day and is
                    // compared with the current time.
                    Date afterDate = new Date();
                    // The day difference is cast to int, which drops any fractional part.
                    int diff = (int) TimeUtil.getDaySub(beforeDate, afterDate);
                    // Equality still allows replenishing. With patchRuleUpdateTime 3, a diff of 3
                    // shows the button and a diff of 4 shows the timeout notice.
                    if (diff > mReplenishRuleDto.patchRuleUpdateTime) {
                        tv_dutytimeout.setVisibility(View.VISIBLE);
                        tv_dutybutton.setVisibility(View.GONE);
                    } else {
                        tv_dutytimeout.setVisibility(View.GONE);
                        tv_dutybutton.setVisibility(View.VISIBLE);
                        // Each bind sets a new listener that replaces the one left on the recycled
                        // button. It captures the position and record from this bind.
                        tv_dutybutton.setOnClickListener(view -> {
                            // The field is read at click time, so a listener set after binding
                            // still receives clicks, and clicks before one is set do nothing.
                            if (this.onBukaClickListener != null) {
                                this.onBukaClickListener.onBukaClick(position, recordDto);
                            }
                        });
                    }
                }
            }
        } else {
            //非正常考勤-请假、出差、倒休
            iv_dutyicon.setImageResource(R.mipmap.ic_follow_yellow);
            // Leave, business trip and time-off records show a yellow icon and "未打卡" with no time.
            tv_dutyinfo.setText((recordDto.clockType == 1 ? " 上班 " : " 下班 ") + "未打卡");
            tv_dutyflag.setVisibility(View.VISIBLE);
            String flagName = "未知";
            if (recordDto.attendType == 2) {
                flagName = "请假";
            } else if (recordDto.attendType == 3) {
                flagName = "出差";
            } else if (recordDto.attendType == 4) {
                flagName = "倒休";
            }
            tv_dutyflag.setText(flagName);
            tv_dutyflag.setTextColor(getContext().getResources().getColor(R.color.colorPrimary));
            tv_dutyflag.setBackgroundResource(R.drawable.button_yellow_border);
        }
    }

    /**
     * Can be called at any time after construction, since the click handlers look up the field
     * only when clicked.
     */
    public void setOnBukaClickListener(OnBukaClickListener listener) {
        this.onBukaClickListener = listener;
    }

    /**
     * 补卡按钮点击事件
     */
    public interface OnBukaClickListener {
        /**
         * Receives the card's layout position at bind time and the missed-punch record whose
         * button was tapped.
         */
        void onBukaClick(int position, AttendRecordDto recordDto);
    }

    /**
     * Null until setOnBukaClickListener is called.
     */
    private OnBukaClickListener onBukaClickListener;
}
