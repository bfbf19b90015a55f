/*
 * Source of the current user's apply record, wrapped with success and error details.
 */
package com.belvovio.smart_logistics.dormitory_user.get_user_apply.gateway;

import com.belvovio.smart_logistics.dormitory_user.get_user_apply.interactor.GetUserApplyResponse;

public interface GetUserApplyGateway {
    GetUserApplyResponse getApply();
}
