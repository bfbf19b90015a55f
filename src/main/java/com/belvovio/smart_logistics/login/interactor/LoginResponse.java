/*
 * Login outcome from the gateway: a success flag, an error message for failure, and the data
 * passed on when it succeeds.
 */
package com.belvovio.smart_logistics.login.interactor;

import com.belvovio.smart_logistics.login.gateway.dto.LoginDto;

public class LoginResponse {
    public boolean success;
    public String errorMessage;
    public LoginDto data;
}
