/*
 * Data holder for a list of user apply records carried back through the approval-list gateway.
 */
package com.belvovio.smart_logistics.dormitory_approval.approval_dormitory.list.gateway.dto;

import com.belvovio.smart_logistics.dormitory_user.get_user_apply.gateway.dto.UserApply;

import java.util.List;

public class ApprovalListDto {
    public List<UserApply> list;
}
