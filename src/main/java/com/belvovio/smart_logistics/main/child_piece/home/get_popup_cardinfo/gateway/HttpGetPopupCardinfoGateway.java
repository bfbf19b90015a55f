/*
 * Fetches the popup card list by posting to a relative endpoint with no parameters. The body is
 * parsed as a list of card DTOs and repackaged into a result object that holds either the data or
 * an error message.
 */
package com.belvovio.smart_logistics.main.child_piece.home.get_popup_cardinfo.gateway;

import com.belvovio.cardadapter.dto.CardInfoDto;
import com.belvovio.smart_logistics.main.child_piece.home.get_popup_cardinfo.interactor.GetPopupCardinfoResponse;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.List;

public class HttpGetPopupCardinfoGateway implements GetPopupCardinfoGateway {

    private String API = "asset/api/v1/messageCard/list";

    @Override
    public GetPopupCardinfoResponse getPopupCardinfo() {
        StringResponse httpResponse = HttpTools.getInstance().post(API);
        ZysHttpResponse<List<CardInfoDto>> response = ZysApiUtil.parseResponseToList(httpResponse, CardInfoDto.class);

        GetPopupCardinfoResponse resp = new GetPopupCardinfoResponse();
        // A successful call that returns null data still counts as a failure, so success implies
        // non-null data. In that case the error message is copied from the parsed response as it
        // is.
        resp.success = response.success && null != response.data;
        if (resp.success) {
            resp.data = response.data;
        } else {
            resp.errorMessage = response.errorMessage;
        }

        return resp;
    }

}
