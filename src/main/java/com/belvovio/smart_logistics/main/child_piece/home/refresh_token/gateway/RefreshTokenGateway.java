/*
 * Lets RefreshTokenUseCase request a token refresh without depending on the HTTP implementation.
 */
package com.belvovio.smart_logistics.main.child_piece.home.refresh_token.gateway;

import com.belvovio.smart_logistics.main.child_piece.home.refresh_token.interactor.RefreshTokenResponse;

public interface RefreshTokenGateway {
    RefreshTokenResponse refreshToken(String mAccountResult);
}
