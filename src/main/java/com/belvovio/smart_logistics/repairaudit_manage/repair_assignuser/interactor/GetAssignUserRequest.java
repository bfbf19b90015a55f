package com.belvovio.smart_logistics.repairaudit_manage.repair_assignuser.interactor;

/**
 * Both ids are optional; outStatus must be set and defaults to false.
 */
public class GetAssignUserRequest {

    // 报修区域id，非必填
    public Integer repairAreaId;
    // 报修类型id，非必填
    public Integer repairTypeId;
    // 快外维 true-选人 false-非选人 必填
    public boolean outStatus;
}
