/*
 * Callbacks from RefreshTokenUseCase: startRequesting, then failed or succeed.
 */
package com.belvovio.smart_logistics.main.child_piece.home.refresh_token.interactor;

public interface RefreshTokenOutputPort {
    void startRequesting();

    void failed(String message);

    void succeed();
}
