/*
 * Result passed from gateway to use case. When success is true, only data is set; otherwise only
 * errorMessage is set.
 */
package com.belvovio.smart_logistics.main.child_piece.home.get_popup_cardinfo.interactor;

import com.belvovio.cardadapter.dto.CardInfoDto;

import java.util.List;

public class GetPopupCardinfoResponse {

    public boolean success;
    public List<CardInfoDto> data;
    public String errorMessage;
}
