/*
 * One approval step of an exchange request, listed in ApplyExchange.exchangeFlowVoList. Its ids
 * and time use wrapper types and may be null, while hostelApplyExchangeFlowStatus is a primitive
 * int and reads 0 when unset.
 */
package com.belvovio.smart_logistics.dormitory_user.get_user_apply.gateway.dto;

public class ExchangeFlow {
    public String hostelApprovalUserName;
    public Long businessTime;
    public String hostelApplyUserName;
    public String hostelApplyUserMobile;
    public String hostelApprovalUserId;
    public Integer hostelApplyExchangeFlowId;
    public int hostelApplyExchangeFlowStatus;
    public String hostelApprovalUserMobile;
    public String hostelApplyExchangeFlowTitle;
    public Integer hostelApplyExchangeId;
    public String hostelApplyExchangeFlowRecord;
    public Integer supplierId;
    public String hostelApplyUserId;
    public String hostelApplyFailedReason;
    public Byte hostelApplyUserSex;
}
