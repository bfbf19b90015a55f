/*
 * Result of one signature update; the HTTP gateway sets errorMessage only on failure.
 */
package com.belvovio.smart_logistics.main.child_piece.userinfo.update_sign.interactor;

public class UpdateSignResponse {
    public boolean success;
    public String errorMessage;
}
