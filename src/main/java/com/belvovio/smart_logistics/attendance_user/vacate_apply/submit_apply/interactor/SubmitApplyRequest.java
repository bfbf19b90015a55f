package com.belvovio.smart_logistics.attendance_user.vacate_apply.submit_apply.interactor;

/**
 * 提交申请的用例请求参数
 */

public class SubmitApplyRequest {
    // 类型: 0->请假
    public int type;
    // 用户id
    public String userId;
    // 班次id
    public int arrangeId;
    // 打卡配置id
    public int clockConfigId;
    // 业务类型ID
    public int applyRecordTypeSubId;
    // 业务类型名称
    public String applyRecordTypeSubName;
    // 请假/外出开始时间
    public long applyRecordStartDate;
    // 请假/外出结束时间
    public long applyRecordEndDate;
    // 原因
    public String applyRecordReason;
    // 时长：秒
    public int applyRecordCount;
    // 修改的单子id
    public int applyRecordId;
}
