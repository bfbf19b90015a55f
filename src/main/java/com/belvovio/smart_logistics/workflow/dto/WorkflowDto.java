/*
 * Plain data holder for one workflow task and its process instance, with public fields for ids,
 * names, assignee, times and status.
 */
package com.belvovio.smart_logistics.workflow.dto;

import java.util.Map;

public class WorkflowDto {
    public String taskId;
    public String taskName;
    public String taskDefKey;
    public long createTime;
    public String assignee;
    public String assigneeName;
    public long processCreateime;
    public String processIsFinished;
    public String startUserId;
    public String startUserName;
    public String processDefId;
    public String processInsName;
    public int flowStatus;
    public long completeTime;
    public String category;
    public String categoryName;
    public String businessKey;
    public String processInsId;
    public String status;
    public String owner;
    /**
     * vars starts as null, unlike the list fields elsewhere, so readers must check it before use.
     */
    public Map<String, Object> vars = null;

    public String formKey;

}
