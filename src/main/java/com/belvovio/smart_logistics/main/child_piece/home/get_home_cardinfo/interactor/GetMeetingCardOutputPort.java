/*
 * Callbacks for the meeting card fetch: a start notice, then either the card list or an error
 * message.
 */
package com.belvovio.smart_logistics.main.child_piece.home.get_home_cardinfo.interactor;

import com.belvovio.cardadapter.dto.CardInfoDto;

import java.util.List;

public interface GetMeetingCardOutputPort {

    /**
     * 开始请求卡片
     */
    void startCardRequesting();

    /**
     * 请求执行失败
     *
     * @param errMsg 错误信息
     */
    void getMeetingCardFail(String errMsg);

    /**
     * 执行成功
     * @param cardList 具体的卡片信息
     */
    void getMeetingCardSuccess(List<CardInfoDto> cardList);
}
