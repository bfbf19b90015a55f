/*
 * Declares the single lookup that returns the hidden mobile number list wrapped in a
 * GetHiddenMobileResponse.
 */
package com.belvovio.smart_logistics.main.child_piece.home.get_hidden_mobile.gateway;

import com.belvovio.smart_logistics.main.child_piece.home.get_hidden_mobile.interactor.GetHiddenMobileResponse;

public interface GetHiddenMobileGateway {
    /**
     * 获取手机号
     */
    GetHiddenMobileResponse getHiddenMobileList();
}
