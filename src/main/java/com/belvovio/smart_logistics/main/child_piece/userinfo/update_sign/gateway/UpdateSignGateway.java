/*
 * Seam between UpdateSignUseCase and the network; HttpUpdateSignGateway is its HTTP
 * implementation.
 */
package com.belvovio.smart_logistics.main.child_piece.userinfo.update_sign.gateway;

import com.belvovio.smart_logistics.main.child_piece.userinfo.update_sign.interactor.UpdateSignResponse;

public interface UpdateSignGateway {
    UpdateSignResponse updateSign(String signImgUrl);
}
