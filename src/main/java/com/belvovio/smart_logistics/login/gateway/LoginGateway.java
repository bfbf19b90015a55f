/*
 * Logs in with a mobile number plus a verification code and/or password.
 */
package com.belvovio.smart_logistics.login.gateway;

import com.belvovio.smart_logistics.login.interactor.LoginResponse;

public interface LoginGateway {

    LoginResponse login(String mobile, String mobileCode, String password);

}
