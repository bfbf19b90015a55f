/*
 * User-info outcome from the gateway: a success flag, an error message for failure, and the user
 * data on success.
 */
package com.belvovio.smart_logistics.login.interactor;

import com.belvovio.smart_logistics.login.gateway.dto.UserInfoDto;

public class UserInfoResponse {
    public boolean success;
    public String errorMessage;
    public UserInfoDto data;
}
