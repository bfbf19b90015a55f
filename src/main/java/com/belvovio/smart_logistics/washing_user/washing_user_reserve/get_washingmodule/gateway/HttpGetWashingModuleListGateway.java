/*
 * Loads the modules of one washing room by posting its id to a fixed API path. The reply is parsed
 * into a WashingModuleDto inside a GetWashingModuleListResponse. The post hands back its result
 * directly and so blocks its thread, which is why GetWashingModuleListUseCase calls it from the
 * network executor.
 */
package com.belvovio.smart_logistics.washing_user.washing_user_reserve.get_washingmodule.gateway;

import com.belvovio.smart_logistics.washing_user.washing_user_reserve.get_washingmodule.dto.WashingModuleDto;
import com.belvovio.smart_logistics.washing_user.washing_user_reserve.get_washingmodule.interactor.GetWashingModuleListResponse;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

public class HttpGetWashingModuleListGateway implements GetWashingModuleListGateway {

    private static String API = "laundry/api/v1/hqLaundryModule/detail";

    @Override
    public GetWashingModuleListResponse getWashingModuleList(int washingRoomId){
        Map<String,String> queryMap = new HashMap<>();
        // The int goes into the string-only form map by concatenation, so room 12 is sent as "12".
        queryMap.put("washingRoomId",""+washingRoomId);
        StringResponse stringResponse = HttpTools.getInstance().getHttpTool().post(API,queryMap);
        ZysHttpResponse<WashingModuleDto> httpResponse = ZysApiUtil.parseResponse(stringResponse,WashingModuleDto.class);
        GetWashingModuleListResponse response = new GetWashingModuleListResponse();
        response.success = httpResponse.success;
        // A success with no body leaves data null while success stays true. On failure only
        // errorMessage is filled.
        if(httpResponse.success == true && httpResponse.data != null){
            response.data = httpResponse.data;
        } else {
            response.errorMessage = httpResponse.errorMessage;
        }
        return response;
    }
}
