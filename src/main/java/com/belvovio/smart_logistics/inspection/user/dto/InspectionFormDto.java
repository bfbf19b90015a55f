/*
 * Describes one inspection task form with its route, executor, time window, flags, score and the
 * stations it contains, and turns its status codes into display text, a color and an icon. For
 * finished states, the status text joins formStatus with a review suffix. The icon lets a pending
 * review override formStatus.
 */
package com.belvovio.smart_logistics.inspection.user.dto;

import android.graphics.Color;

import com.belvovio.smart_logistics.R;

import java.util.ArrayList;
import java.util.List;

public class InspectionFormDto extends InspectionFormBaseDto {

    public int formReviewStatus;//复核状态:1无需复核，2待复核，3已复核

    public int formType;//巡检任务表单类型字段 1.临时巡检 2.计划巡检
    public int formStatus;//表单状态 1.未执行 2.执行中 3.待复核 4.正常完成 5.异常完成 6.异常关闭 7.作废
    public long formStartTime;//任务时间段填写的开始时间
    public long formEndTime;//任务时间段填写的结束时间
    public String formEntityUserName;//表单执行人
    public String formEntityUserId;//表单执行人id
    public String formEntityName;//巡检路线
    public int formEntityId;//巡检路线id
    public int formAllowTime;//允许时间：秒
    public int formPlanId;//交接计划id
    public String anomalyCloseReason;//表单异常关闭原因
    public boolean formIsTimeout;
    public boolean formIsMiss;
    public boolean formIsDisorder;

    public int formIsSort;

    public int formEarliestFinishTime;
    public long formActualStarttime;
    public long formActualEndtime;
    /**
     * Overwritten on every getFormStatusStr call, so any value already held here is replaced by
     * the computed label.
     */
    public String formStatusStr;
    public int formScore;//分数:计划表单关联评分项之后才有
    public String formScoreDescribe;//评分描述
    public boolean formScoreStatus;//是否评分:计划表单关联评分项之后才有

    /**
     * Stations of this form, each carrying its own check items and exception record.
     */
    public List<InspectionStationInFormDto> hqPatrolFormDestinVoList = new ArrayList<>();

    /**
     * Returns a suffix that starts with a full-width comma and is meant to be appended to a status
     * label; code 1 and unknown codes give an empty suffix.
     */
    public String getFormReviewStatusStr() {
        switch (formReviewStatus) {
            case 2:
                return "，待复核";//复核状态:1无需复核，2待复核，3已复核
            case 3:
                return "，已复核";
            default:
                return "";
        }
    }

    /**
     * Example: formStatus 5 with formReviewStatus 3 gives the label for abnormal completion
     * followed by the reviewed suffix; with review status 1 it gives the label alone. Only codes
     * 4, 5 and 6 take the suffix.
     */
    public String getFormStatusStr() {
        switch (formStatus) {
            case 1:
                formStatusStr = "未执行";
                break;
            case 2:
                formStatusStr = "执行中";
                break;
            case 3:
                formStatusStr = "待复核";
                break;
            case 4:
                formStatusStr = "正常完成" + getFormReviewStatusStr();
                break;
            case 5:
                formStatusStr = "异常完成" + getFormReviewStatusStr();
                break;
            case 6:
                formStatusStr = "异常关闭" + getFormReviewStatusStr();
                break;
            case 7:
                formStatusStr = "作废";
                break;
            default:
                formStatusStr = "未知";
        }
        return formStatusStr;
    }

    /**
     * Codes 2 and 3 share one color; 5, 6, 7 and any unknown code share the fallback color.
     */
    public int getFormStatusColor() {
        switch (formStatus) {
            case 1:
                return Color.parseColor("#4FA2FF");
            case 2:
            case 3:
                return Color.parseColor("#FDB113");
            case 4:
                return Color.parseColor("#22BF7C");
            default:
                return Color.parseColor("#F56C6C");
        }
    }

    /**
     * Example: formStatus 4 with formReviewStatus 2 returns the waiting icon rather than the tick,
     * because the review check runs before the switch.
     */
    public int getFormStatusMipmap() {
        // 待复核时优先显示等待图标
        if (2 == formReviewStatus) {
            return R.mipmap.ic_waintg_for_start;
        }
        switch (formStatus) {
            case 1:
                return R.mipmap.ic_waintg_for_audit;
            case 2:
            case 3:
                return R.mipmap.ic_waintg_for_start;
            case 4:
                return R.mipmap.ic_green_tick;
            default:
                return R.mipmap.delete;
        }
    }
}
