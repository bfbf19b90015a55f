/*
 * Result of a logout call. HttpLogoutGateway sets errorMessage only when success is false.
 */
package com.belvovio.smart_logistics.main.child_piece.setting.interactor;

public class LogoutResponse {
    public boolean success;
    public String errorMessage;
}
