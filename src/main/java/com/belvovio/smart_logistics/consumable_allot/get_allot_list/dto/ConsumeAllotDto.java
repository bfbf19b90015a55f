/*
 * One consumable-allot application row parsed from the list endpoint, holding applicant, handler,
 * workflow and department fields; it has no behavior.
 */
package com.belvovio.smart_logistics.consumable_allot.get_allot_list.dto;

public class ConsumeAllotDto {
    public int id;
    public String userId;
    public String userName;
    public int supplierId;
    public long applyTime;
    /**
     * Held as a boolean, while GetConsumeAllotListRequest filters by integer status codes from -1
     * to 2.
     */
    public boolean applyStatus;
    public String applyContent;
    public long handlerTime;
    public long passDate;
    public long backDate;
    public long completeDate;
    public long submitDate;
    public String handlerId;
    public String handlerName;

    public String recordId;
    public String remark;
    public long startTime;
    public long endTime;
    public String flowComment;
    public String flowStatus;
    public String flowProcDefId;
    public String flowProcInsId;
    public String flowTaskId;
    public String flowTaskName;
    public long finishTime;
    public String userDeptName;
    public int userDeptId;
    public String userCompName;
    public int userCompId;
}
