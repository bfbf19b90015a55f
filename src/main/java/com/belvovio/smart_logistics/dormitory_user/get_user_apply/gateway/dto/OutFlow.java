/*
 * One approval step of an out request, listed in ApplyOut.outFlowVoList, with its title, record
 * text, status, approver and applicant details. Unlike ExchangeFlow, its status is an Integer, so
 * it may be null.
 */
package com.belvovio.smart_logistics.dormitory_user.get_user_apply.gateway.dto;

public class OutFlow {
    public String hostelApprovalUserName;
    public Long businessTime;
    public String hostelApplyUserName;
    public String hostelApplyUserMobile;
    public String hostelApprovalUserId;
    public Integer hostelApplyOutFlowId;
    public String hostelApprovalUserMobile;
    public Integer hostelApplyOutId;
    public Integer hostelApplyOutFlowStatus;
    public String hostelApplyOutFlowTitle;
    public Integer supplierId;
    public String hostelApplyUserId;
    public String hostelApplyFailedReason;
    public Byte hostelApplyUserSex;
    public String hostelApplyOutFlowRecord;
}
