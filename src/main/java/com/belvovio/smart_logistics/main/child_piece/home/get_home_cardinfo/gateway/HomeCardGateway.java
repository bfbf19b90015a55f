/*
 * Declares four home card fetches, one per module (meal, meeting, repair, asset), each returning a
 * list of CardInfoDto. The HTTP implementation returns null when a fetch fails.
 */
package com.belvovio.smart_logistics.main.child_piece.home.get_home_cardinfo.gateway;

import com.belvovio.cardadapter.dto.CardInfoDto;

import java.util.List;

public interface HomeCardGateway {

    /**
     * 获取首页卡片信息
     */
    List<CardInfoDto> getMealCardList();


    /**
     * 获取首页meeting卡片信息
     */
    List<CardInfoDto> getMeetingCardList();

    /**
     * 获取首页useRepair卡片信息
     */
    List<CardInfoDto> getRepairCardList();


    /**
     * 获取首页Asset卡片信息
     */
    List<CardInfoDto> getAssetCardList();
}
