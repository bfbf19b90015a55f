/*
 * Data holder for one consumable application record. A page of these sits in ConsumableApplyDtos,
 * which the HTTP gateway parses from the apply-list response, and it is then handed unchanged to
 * the UI through the output port.
 */
package com.belvovio.smart_logistics.consumable_receive.get_consumeapply_list.dto;

public class ConsumableApplyDto {
    public int id;
    public String applyContent;
    public int supplierId;
    public String recordId;
    public int userCompId;
    public String userCompName;
    public int userDeptId;
    public String userDeptName;
    public String userId;
    public String userName;
    /**
     * Primitive fields default to 0 or false when nothing sets them, so a missing value cannot be
     * told apart from a real zero.
     */
    public int flowStatus;
    public String flowProcDefId;
    public String flowProcInsId;
    public String flowTaskId;
    public String flowTaskName;
    public String flowComment;
    /**
     * Date fields are kept as raw long values. Nothing here converts them, so their unit is
     * whatever the server sends.
     */
    public long backDate;
    public long passDate;
    public long submitDate;
    public long completeDate;
    public boolean applyStatus;
    public String handlerId;
    public String handlerName;
    public long handlerTime;
    public String remark;
    public long createTime;
    public long endTime;
    public long applyTime;//申请日期
    public long finishTime;//完成日期
    public long startTime;
}
