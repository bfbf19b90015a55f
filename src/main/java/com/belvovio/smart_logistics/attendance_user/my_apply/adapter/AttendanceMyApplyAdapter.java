/*
 * Binds each ApplyRecordDto to one attendance_myapply_item row. convert first hides the optional
 * rows. It then fills the shared header: a title built from the applicant name and type name, the
 * creation time, and the status text and icon. Finally it picks one branch by applyRecordType, and
 * that branch fills tvInfo1 to tvInfo4 with the fields its type carries. A refused record also
 * shows its rejection reason in the first info row that branch leaves free.
 */
package com.belvovio.smart_logistics.attendance_user.my_apply.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.attendance_user.my_apply.dto.ApplyRecordDto;
import com.belvovio.smart_logistics.attendance_user.my_apply.entity.AttendanceApplyStatusEnum;
import com.belvovio.smart_logistics.attendance_user.my_apply.entity.AttendanceApplyTypeEnum;
import com.belvovio.smart_logistics.util.TimeUtil;
import com.belvovio.smart_logistics.util.UserInfoUtil;

import java.util.List;

public class AttendanceMyApplyAdapter extends BaseQuickAdapter<ApplyRecordDto, BaseViewHolder> {

    public AttendanceMyApplyAdapter(List<ApplyRecordDto> data) {
        super(R.layout.attendance_myapply_item, data);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(BaseViewHolder holder, ApplyRecordDto dto) {
        // Returns without binding if either argument is null, which leaves the row's earlier
        // content in place.
        if (holder == null || dto == null){
            return;
        }

        TextView tvTitle = holder.findView(R.id.tv_attendance_myapply_item_title);
        TextView tvTogether = holder.findView(R.id.tv_attendance_myapply_item_together);
        TextView tvApplyTime = holder.findView(R.id.tv_attendance_myapply_item_applytime);
        ImageView ivIcon = holder.findView(R.id.iv_attendance_item_icon);
        TextView tvApplyStatus = holder.findView(R.id.tv_attendance_myapply_item_applystatus);
        TextView tvInfo1 = holder.findView(R.id.tv_attendance_myapply_item_info1);
        TextView tvInfo2 = holder.findView(R.id.tv_attendance_myapply_item_info2);
        TextView tvInfo3 = holder.findView(R.id.tv_attendance_myapply_item_info3);
        TextView tvInfo4 = holder.findView(R.id.tv_attendance_myapply_item_info4);
        // Rows are recycled, so the optional views are hidden before each bind. Each type branch
        // below re-shows only the rows it fills. tvInfo1 is not reset because every branch writes
        // it.
        tvTogether.setVisibility(View.GONE);
        tvInfo2.setVisibility(View.GONE);
        tvInfo3.setVisibility(View.GONE);
        tvInfo4.setVisibility(View.GONE);
        // The title is the applicant name, then 提交的, then the type name from
        // AttendanceApplyTypeEnum.getName, then 申请.
        tvTitle.setText(dto.applyUserName+"提交的"+ AttendanceApplyTypeEnum.getName(dto.applyRecordType)+"申请");
        tvApplyTime.setText(TimeUtil.stampToDateTimeNoSec(Long.valueOf(dto.createTime)));
        tvApplyStatus.setText(AttendanceApplyStatusEnum.getName(dto.applyRecordStatus));
        // The icon follows the status: REFUSE gives the red cross and PASSED the green tick. Every
        // other status value, including one the enum does not name, gives the yellow point.
        if (dto.applyRecordStatus == AttendanceApplyStatusEnum.REFUSE.getIndex()){
            ivIcon.setImageResource(R.mipmap.ic_red_x);
        } else if (dto.applyRecordStatus == AttendanceApplyStatusEnum.PASSED.getIndex()) {
            ivIcon.setImageResource(R.mipmap.ic_green_tick);
        }else {
            ivIcon.setImageResource(R.mipmap.ic_yellow_point);
        }
        // Only one branch below runs, chosen by comparing applyRecordType against each
        // AttendanceApplyTypeEnum index in turn.
        if (dto.applyRecordType == AttendanceApplyTypeEnum.VACATE.getIndex()) {
            tvInfo1.setText("请假类型："+dto.holidayRuleVo.holidayRuleName);
            tvInfo2.setVisibility(View.VISIBLE);
            // Start and end dates follow the same rule. A holidayRuleUnit of 1 or 3 formats the
            // stamp with stampToDateTimeNoSec, and any other unit uses stampToDateStr. This branch
            // and the type label above both need holidayRuleVo to be non-null.
            tvInfo2.setText("开始时间：" +
                    (dto.holidayRuleVo.holidayRuleUnit == 1 || dto.holidayRuleVo.holidayRuleUnit == 3 ?
                            TimeUtil.stampToDateTimeNoSec(Long.valueOf(dto.applyRecordStartDate))
                            :
                            TimeUtil.stampToDateStr(Long.valueOf(dto.applyRecordStartDate))
                            )
            );
            tvInfo3.setVisibility(View.VISIBLE);
            tvInfo3.setText("结束时间："+
                    (dto.holidayRuleVo.holidayRuleUnit == 1 || dto.holidayRuleVo.holidayRuleUnit == 3 ?
                            TimeUtil.stampToDateTimeNoSec(Long.valueOf(dto.applyRecordEndDate))
                            :
                            TimeUtil.stampToDateStr(Long.valueOf(dto.applyRecordEndDate))
                    )
            );

            // The refusal reason goes in tvInfo4 because this branch already uses tvInfo1 to
            // tvInfo3.
            if (dto.applyRecordStatus == AttendanceApplyStatusEnum.REFUSE.getIndex()){
                tvInfo4.setVisibility(View.VISIBLE);
                tvInfo4.setText("拒绝理由："+dto.applyRecordReject);
            }

        }
        else if (dto.applyRecordType == AttendanceApplyTypeEnum.REPLENISH.getIndex()){
            tvInfo1.setText("补卡时间：" +TimeUtil.stampToDateTimeNoSec(Long.valueOf(dto.applyRecordStartDate)));
            tvInfo2.setVisibility(View.VISIBLE);
            tvInfo2.setText("补卡理由："+dto.applyRecordReason);

            tvInfo3.setVisibility(View.VISIBLE);
            // Sub id 21 or 22 is labelled 普通补卡. Every other sub id, including an unrecognised one,
            // falls to 加班补卡.
            tvInfo3.setText("类型："+
                    (
                            dto.applyRecordTypeSubId == 21 || dto.applyRecordTypeSubId == 22 ? "普通补卡" :"加班补卡"
                    )
            );
            if (dto.applyRecordStatus == AttendanceApplyStatusEnum.REFUSE.getIndex()){
                tvInfo4.setVisibility(View.VISIBLE);
                tvInfo4.setText("拒绝理由："+dto.applyRecordReject);
            }

        }
        else if (dto.applyRecordType == AttendanceApplyTypeEnum.BUSINESSTRIP.getIndex()){
            tvInfo1.setText("出差事由："+dto.applyRecordReason);
            tvInfo2.setVisibility(View.VISIBLE);
            tvInfo2.setText("出差天数："+dto.getTripDays()+"天");


            // This branch uses only two info rows, so the refusal reason takes tvInfo3 instead of
            // tvInfo4.
            if (dto.applyRecordStatus == AttendanceApplyStatusEnum.REFUSE.getIndex()){
                tvInfo3.setVisibility(View.VISIBLE);
                tvInfo3.setText("拒绝理由："+dto.applyRecordReject);
            }
            // The 同行 tag shows only when applyUserId differs from the logged-in user's id, read
            // through UserInfoUtil. So it marks a trip filed by another user.
            if (dto.applyUserId.equals(UserInfoUtil.getUserInfo(getContext()).getZysSupplierUserVo().getUserId())) {
                tvTogether.setVisibility(View.GONE);
            } else {
                tvTogether.setVisibility(View.VISIBLE);
            }
        }
        else if (dto.applyRecordType == AttendanceApplyTypeEnum.OVERTIME.getIndex()){
            // Overtime formats both stamps with stampToDateTimeNoSec, with no holidayRuleUnit
            // check as in the leave branch.
            tvInfo1.setText("开始时间："+
                    TimeUtil.stampToDateTimeNoSec(Long.valueOf(dto.applyRecordStartDate)));
            tvInfo2.setVisibility(View.VISIBLE);
            tvInfo2.setText("结束时间："+
                    TimeUtil.stampToDateTimeNoSec(Long.valueOf(dto.applyRecordEndDate)));
            tvInfo3.setVisibility(View.VISIBLE);
            tvInfo3.setText("加班事由：" +
                    dto.applyRecordReason);
            if (dto.applyRecordStatus == AttendanceApplyStatusEnum.REFUSE.getIndex()){
                tvInfo4.setVisibility(View.VISIBLE);
                tvInfo4.setText("拒绝理由："+dto.applyRecordReject);
            }
        }

        else if (dto.applyRecordType == AttendanceApplyTypeEnum.ANNUALVACATE.getIndex()) {
            // Annual leave takes its type label from the enum constant's toString rather than
            // holidayRuleVo. It always formats both dates with stampToDateStr.
            tvInfo1.setText("请假类型："+ AttendanceApplyTypeEnum.ANNUALVACATE.toString());
            tvInfo2.setVisibility(View.VISIBLE);
            tvInfo2.setText("开始时间：" +
                            TimeUtil.stampToDateStr(Long.valueOf(dto.applyRecordStartDate))
            );
            tvInfo3.setVisibility(View.VISIBLE);
            tvInfo3.setText("结束时间："+
                            TimeUtil.stampToDateStr(Long.valueOf(dto.applyRecordEndDate))
            );

            if (dto.applyRecordStatus == AttendanceApplyStatusEnum.REFUSE.getIndex()){
                tvInfo4.setVisibility(View.VISIBLE);
                tvInfo4.setText("拒绝理由："+dto.applyRecordReject);
            }

        }

        else if (dto.applyRecordType == AttendanceApplyTypeEnum.CHANGEREST.getIndex()) {
            // Same rows as annual leave, but both dates are formatted with stampToDateTimeNoSec.
            tvInfo1.setText("请假类型："+ AttendanceApplyTypeEnum.CHANGEREST.toString());
            tvInfo2.setVisibility(View.VISIBLE);
            tvInfo2.setText("开始时间：" +
                            TimeUtil.stampToDateTimeNoSec(Long.valueOf(dto.applyRecordStartDate))
            );
            tvInfo3.setVisibility(View.VISIBLE);
            tvInfo3.setText("结束时间："+
                            TimeUtil.stampToDateTimeNoSec(Long.valueOf(dto.applyRecordEndDate))
            );

            if (dto.applyRecordStatus == AttendanceApplyStatusEnum.REFUSE.getIndex()){
                tvInfo4.setVisibility(View.VISIBLE);
                tvInfo4.setText("拒绝理由："+dto.applyRecordReject);
            }

        }

        else if (dto.applyRecordType == AttendanceApplyTypeEnum.REPLACETEAM.getIndex()){
            // Needs applyReplaceVo and its clockConfigVo to be non-null. The shift line reads name
            // (in~out), with both ends formatted by TimeUtil.minutesToHHmm.
            tvInfo1.setText("替班日期：" + TimeUtil.stampToDateStr(Long.valueOf(dto.applyReplaceVo.replaceDate)));
            tvInfo2.setVisibility(View.VISIBLE);
            tvInfo2.setText("替班班次：" + dto.applyReplaceVo.clockConfigVo.clockConfigName + " ("+ TimeUtil.minutesToHHmm(dto.applyReplaceVo.clockConfigVo.clockInTime) +"~"+ TimeUtil.minutesToHHmm(dto.applyReplaceVo.clockConfigVo.clockOutTime)+")");
            tvInfo3.setVisibility(View.VISIBLE);
            tvInfo3.setText("替班事由："+ dto.applyRecordReason);
            if (dto.applyRecordStatus == AttendanceApplyStatusEnum.REFUSE.getIndex()){
                tvInfo4.setVisibility(View.VISIBLE);
                tvInfo4.setText("拒绝理由："+dto.applyRecordReject);
            }
        }
    }
}
