/*
 * Fetches the current user's information.
 */
package com.belvovio.smart_logistics.login.gateway;

import com.belvovio.smart_logistics.login.interactor.UserInfoResponse;

public interface UserInfoGateway {

    UserInfoResponse getUserInfo();
}
