/*
 * Performs a logout: takes a session token and returns whether it succeeded, plus any error
 * message.
 */
package com.belvovio.smart_logistics.main.child_piece.setting.gateway;

import com.belvovio.smart_logistics.main.child_piece.setting.interactor.LogoutResponse;

public interface LogoutGateway {
    LogoutResponse logout(String token);
}
