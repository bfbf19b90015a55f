/*
 * Inspection settings folded from the server's key/value config list; each flag stays false and
 * each count 0 until a matching key sets it. Serializable.
 */
package com.belvovio.smart_logistics.inspection.base.dto;

import java.io.Serializable;

/**
 * 描述: 巡检配置
 */
public class InspectionConfigEntity implements Serializable {
    public boolean isReview = false;//作业单是否需要审核
    public boolean isAppraise = false;//作业单是否支持评价
    public int APPRAISE_OUTTIME_DAY; //评价超时天数
    public int APPRAISE_OUTTIME_SCORE;//评价超时的分数
    public boolean isAnomalyCloseReview = false;//异常巡检工单审核
    public boolean isNormalCloseReview = false;//常规巡检工单审核
    public boolean isTransfer = false;//是否支持工单转单
    public int appraise_can_days = 0; //多少天可以评价
}
