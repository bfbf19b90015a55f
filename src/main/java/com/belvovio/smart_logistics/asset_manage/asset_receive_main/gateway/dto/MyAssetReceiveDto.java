/*
 * Plain holder for one asset application row as the myApply endpoint returns it, filled by
 * response parsing. The adapter reads createTime, flowStatus (compared against
 * AssetApproveStatusEnum indices), recordId, applyContent and flowComment. The screen reads id for
 * the approval reminder.
 */
package com.belvovio.smart_logistics.asset_manage.asset_receive_main.gateway.dto;

public class MyAssetReceiveDto {
    public int id;
    public String remark;
    public long createTime;
    public long startTime;
    public int applyType;
    public String flowTaskId;
    public String applyContent;
    public long submitDate;
    public long completeDate;
    public String handlerId;
    public long applyTime;
    public long handlerTime;
    public long endTime;
    public long passDate;
    public int supplierId;
    public int userDeptId;
    public String userId;
    public long backDate;
    public String userDeptName;
    public String userCompName;
    public String flowComment;
    public String recordId;
    public long finishTime;
    public String userName;
    public int flowStatus;
    public String flowProcInsId;
    public int userCompId;
    public String handlerName;
    public String flowTaskName;
    public String flowProcDefId;
}
