/*
 * Result of one refresh call; errorMessage is set only on failure.
 */
package com.belvovio.smart_logistics.main.child_piece.home.refresh_token.interactor;

public class RefreshTokenResponse {
    public boolean success;
    public String errorMessage;
}
