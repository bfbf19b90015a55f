/*
 * Callbacks for a login request: a start, then success with the login data, or a failure message.
 */
package com.belvovio.smart_logistics.login.interactor;

import com.belvovio.smart_logistics.login.gateway.dto.LoginDto;

public interface LoginOutputPort {
    void startRequesting();
    void succeed(LoginDto result);
    void failed(String errorMessage);
}
