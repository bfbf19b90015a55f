/*
 * Callbacks for showing and hiding card loading and for receiving either the loaded card list or a
 * failure message.
 */
package com.belvovio.smart_logistics.main.child_piece.home.ui;

import com.belvovio.cardadapter.dto.CardInfoDto;

import java.util.List;

public interface HomeCardView {

    void showCardLoading(String msg);

    void getCardInfoFailed(String msg);

    void getCardInfoSucceed(List<CardInfoDto> cardInfoList);

    void hideCardLoading();
}
