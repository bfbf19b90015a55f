/*
 * Result wrapper holding a WorkflowDtos payload, a success flag and an error message.
 */
package com.belvovio.smart_logistics.dormitory_approval2.entity;

import com.belvovio.smart_logistics.workflow.dto.WorkflowDtos;

public class GetApproval2ListResponse {

    public WorkflowDtos data;

    public boolean success;

    public String errorMessage;
}
