/*
 * Callbacks for a user-info request: a start, then success with the user data, or a failure
 * message.
 */
package com.belvovio.smart_logistics.login.interactor;

import com.belvovio.smart_logistics.login.gateway.dto.UserInfoDto;

public interface UserInfoOutputPort {
    void startRequesting();
    void succeed(UserInfoDto data);
    void failed(String errorMessage);
}
