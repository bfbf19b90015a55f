/*
 * Result of a detail fetch: success flag, error message on failure, and the fetched apply record
 * on success.
 */
package com.belvovio.smart_logistics.dormitory_approval.approval_dormitory.list.interactor;

import com.belvovio.smart_logistics.dormitory_user.get_user_apply.gateway.dto.UserApply;

public class GetApprovalDetailResponse {
    public boolean success;
    public String errorMessage;
    public UserApply userApply;
}
