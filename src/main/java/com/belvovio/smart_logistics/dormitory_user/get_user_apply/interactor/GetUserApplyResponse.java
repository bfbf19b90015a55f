/*
 * Holds the gateway's result for one fetch: success decides which field is read, userApply when
 * true and errorMessage otherwise.
 */
package com.belvovio.smart_logistics.dormitory_user.get_user_apply.interactor;

import com.belvovio.smart_logistics.dormitory_user.get_user_apply.gateway.dto.UserApply;

public class GetUserApplyResponse {
    public boolean success;
    public String errorMessage;

    public UserApply userApply;

}
