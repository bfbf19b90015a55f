/*
 * Callbacks that the use case runs on the UI executor: startRequesting first, then succeed with
 * the card list or failed with a message.
 */
package com.belvovio.smart_logistics.main.child_piece.home.get_popup_cardinfo.interactor;

import com.belvovio.cardadapter.dto.CardInfoDto;

import java.util.List;

public interface GetPopupCardinfoOutputPort {

    void startRequesting();

    void succeed(List<CardInfoDto> data);

    void failed(String errMsg);
}
