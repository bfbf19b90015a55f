/*
 * Result of a paged list fetch: success flag, error message on failure, and the page's apply
 * records on success.
 */
package com.belvovio.smart_logistics.dormitory_approval.approval_dormitory.list.interactor;

import com.belvovio.smart_logistics.dormitory_user.get_user_apply.gateway.dto.UserApply;

import java.util.List;

public class GetApprovalListResponse {
    public boolean success;
    public String errorMessage;
    public List<UserApply> list;
}
