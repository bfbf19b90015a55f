/*
 * Declares the one call that fetches the popup card list and returns it wrapped in a result
 * object.
 */
package com.belvovio.smart_logistics.main.child_piece.home.get_popup_cardinfo.gateway;

import com.belvovio.smart_logistics.main.child_piece.home.get_popup_cardinfo.interactor.GetPopupCardinfoResponse;

public interface GetPopupCardinfoGateway {
    GetPopupCardinfoResponse getPopupCardinfo();
}
