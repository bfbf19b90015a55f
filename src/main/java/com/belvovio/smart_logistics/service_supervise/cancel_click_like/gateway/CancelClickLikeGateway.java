/*
 * Declares a cancel call keyed by one integer id that returns a success flag and error text.
 */
package com.belvovio.smart_logistics.service_supervise.cancel_click_like.gateway;

import com.belvovio.smart_logistics.service_supervise.cancel_click_like.interactor.CancelClickLikeResponse;

public interface CancelClickLikeGateway {
    CancelClickLikeResponse cancelClickLike(int id);
}
