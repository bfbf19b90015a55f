/*
 * One page of workflow tasks, with paging info inherited and the list starting empty.
 */
package com.belvovio.smart_logistics.workflow.dto;

import com.belvovio.smart_logistics.widget.CommonPagingInfo;

import java.util.ArrayList;
import java.util.List;

public class WorkflowDtos extends CommonPagingInfo {
    public List<WorkflowDto> list = new ArrayList<>();
}
