/*
 * One approval step of an apply, holding the step title, record text, status, approver and
 * applicant details, and a failure reason.
 */
package com.belvovio.smart_logistics.dormitory_user.get_user_apply.gateway.dto;

public class ApplyFlow {
    public String hostelApprovalUserName;
    /**
     * Primitive long, unlike the Long time fields of the other step types, so it cannot hold null.
     */
    public long businessTime;
    public String hostelApplyUserName;
    public String hostelApplyUserMobile;
    public String hostelApprovalUserId;
    public String hostelApplyFlowId;
    public int hostelApplyFlowStatus;
    public String hostelApprovalUserMobile;
    public String hostelApplyFlowTitle;
    public String hostelApplyId;
    public String hostelApplyFlowRecord;
    public String supplierId;
    public String hostelApplyUserId;
    public String hostelApplyFailedReason;
    public String hostelApplyUserSex;
}
