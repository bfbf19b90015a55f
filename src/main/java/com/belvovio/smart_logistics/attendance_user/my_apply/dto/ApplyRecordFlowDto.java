/*
 * Describes one step in an application's approval flow, linked to its record by applyRecordId. It
 * carries the acting user and organisation, the step status, title, reason, signature, rejection
 * text and creation time.
 */
package com.belvovio.smart_logistics.attendance_user.my_apply.dto;

public class ApplyRecordFlowDto {

    public int applyRecordFlowId;
    public int supplierId;
    public int applyRecordId;
    public int applyFlowStatus;
    public String applyFlowTitle;
    public String applyFlowReason;
    public int flowUserOrgId;
    public String flowUserOrgName;
    public String flowUserId;
    public String flowUserName;
    public String flowUserSign;
    public String applyFlowRecord;
    public String applyFlowReject;
    public long createTime;


}
