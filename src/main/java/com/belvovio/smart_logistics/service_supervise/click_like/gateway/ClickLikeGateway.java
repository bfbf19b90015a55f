/*
 * Declares a call that takes an item id and an integer upDownType and returns success and error
 * text.
 */
package com.belvovio.smart_logistics.service_supervise.click_like.gateway;

import com.belvovio.smart_logistics.service_supervise.click_like.interactor.ClickLikeResponse;

public interface ClickLikeGateway {
    ClickLikeResponse clickLike(int id, int upDownType);
}
