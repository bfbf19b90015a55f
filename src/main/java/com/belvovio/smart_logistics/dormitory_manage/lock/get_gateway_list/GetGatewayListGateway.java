/*
 * Fetches the gateway list by posting an empty parameter map and parsing the reply as a list of
 * GetGatewayListDto. parseResponseToList is used here, unlike the single-object parseResponse,
 * because the data is a list. The result is copied into a GetGatewayListRespone. success is always
 * copied, then data on success or errorMessage on failure.
 */
package com.belvovio.smart_logistics.dormitory_manage.lock.get_gateway_list;

import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetGatewayListGateway {
    private static String API = "hostel/api/v1/doorLock/gatewayList";

    public GetGatewayListRespone getGatewayList() {
        // The endpoint takes no parameters, but post still receives a map, here an empty one.
        Map<String, String> queryMap = new HashMap<>();

        StringResponse stringResponse = HttpTools.getInstance().post(API, queryMap);
        ZysHttpResponse<List<GetGatewayListDto>> httpResponse = ZysApiUtil.parseResponseToList(stringResponse, GetGatewayListDto.class);

        GetGatewayListRespone getGatewayListRespone = new GetGatewayListRespone();
        getGatewayListRespone.success = httpResponse.success;
        if (httpResponse.success) {
            getGatewayListRespone.data = httpResponse.data;
        } else {
            getGatewayListRespone.errorMessage = httpResponse.errorMessage;
        }

        return getGatewayListRespone;
    }
}
