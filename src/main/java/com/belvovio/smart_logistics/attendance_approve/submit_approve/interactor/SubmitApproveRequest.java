/*
 * Plain data for one approval decision. The gateway sends its fields as form values and uses type
 * to choose the endpoint.
 */
package com.belvovio.smart_logistics.attendance_approve.submit_approve.interactor;

public class SubmitApproveRequest {
    public String bussinessId;
    public String flowTaskId;
    public String flowProcInsId;
    public String flowProcDefId;
    public String bussinessType;
    public int approvalType;
    public String comment;
    public String signImgUrl;

    public int type;//审批类型 0 考勤  1 资产  2 消费  3 人脸
}
