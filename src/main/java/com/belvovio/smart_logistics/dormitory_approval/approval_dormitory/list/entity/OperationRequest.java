/*
 * Carries one status change for an application, which HttpGetApprovalListGateway.operation sends
 * as form fields.
 */
package com.belvovio.smart_logistics.dormitory_approval.approval_dormitory.list.entity;

public class OperationRequest {
    public String hostelApplyId;
    public String hostelApplyFailedReason;
    public String hostelApplyStatus;

    /**
     * Arguments run id, status, reason, unlike the field order, so the last two are easy to swap.
     */
    public OperationRequest(String hostelApplyId, String hostelApplyStatus, String hostelApplyFailedReason) {
        this.hostelApplyId = hostelApplyId;
        this.hostelApplyFailedReason = hostelApplyFailedReason;
        this.hostelApplyStatus = hostelApplyStatus;
    }
}
