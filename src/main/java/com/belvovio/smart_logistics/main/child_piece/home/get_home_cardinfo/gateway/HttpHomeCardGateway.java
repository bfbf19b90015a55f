/*
 * Fetches the four lists of home cards from separate module endpoints by POST and parses each
 * reply into CardInfoDto objects. Each method returns the list when the server reports success
 * with non-null data. Otherwise it returns null and stores the server's error message in one
 * shared field, which callers read afterwards through getErrMessage.
 */
package com.belvovio.smart_logistics.main.child_piece.home.get_home_cardinfo.gateway;

import com.belvovio.cardadapter.dto.CardInfoDto;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.List;

public class HttpHomeCardGateway implements HomeCardGateway{

    /**
     * This field is shared by all four fetches and overwritten by whichever one failed last. A
     * successful fetch leaves it unchanged, so it can still hold the message from an earlier
     * failure.
     */
    private String errMessage;

    /**
     * Each endpoint is a relative path, one per card module, and the same parsing and null check
     * apply to all four.
     */
    private String API = "hqbase/api/v1/messageCard/list";
    private String API1 = "meeting/api/v1/messageCard/list";
    private String API2 = "repair/api/v1/messageCard/list";
    private String API3 = "asset/api/v1/messageCard/list";

    public String getErrMessage() {
        return errMessage;
    }

    @Override
    public List<CardInfoDto> getMealCardList() {
        StringResponse httpResponse = HttpTools.getInstance().post(API);
        ZysHttpResponse<List<CardInfoDto>> response = ZysApiUtil.parseResponseToList(httpResponse, CardInfoDto.class);
        // Null data counts as a failure even when the reply is marked successful.
        if(response.success && response.data != null){
            return response.data;
        }
        errMessage = response.errorMessage;
        return null;
    }

    @Override
    public List<CardInfoDto> getMeetingCardList() {
        StringResponse httpResponse = HttpTools.getInstance().post(API1);
        ZysHttpResponse<List<CardInfoDto>> response = ZysApiUtil.parseResponseToList(httpResponse, CardInfoDto.class);
        if(response.success && response.data != null){
            return response.data;
        }
        errMessage = response.errorMessage;
        return null;
    }

    @Override
    public List<CardInfoDto> getRepairCardList() {
        StringResponse httpResponse = HttpTools.getInstance().post(API2);
        ZysHttpResponse<List<CardInfoDto>> response = ZysApiUtil.parseResponseToList(httpResponse, CardInfoDto.class);
        if(response.success && response.data != null){
            return response.data;
        }
        errMessage = response.errorMessage;
        return null;
    }

    @Override
    public List<CardInfoDto> getAssetCardList() {
        StringResponse httpResponse = HttpTools.getInstance().post(API3);
        ZysHttpResponse<List<CardInfoDto>> response = ZysApiUtil.parseResponseToList(httpResponse, CardInfoDto.class);
        if(response.success && response.data != null){
            return response.data;
        }
        errMessage = response.errorMessage;
        return null;
    }
}
