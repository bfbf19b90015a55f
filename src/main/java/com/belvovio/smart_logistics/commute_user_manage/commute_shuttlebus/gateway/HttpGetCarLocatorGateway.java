/*
 * Fetches current vehicle locations for a route by posting the route id to the locator endpoint
 * and parsing the reply into a list of CarLocatorDto. Unlike the other HTTP gateways, it gets its
 * HTTP tool from the HttpTools singleton on each call instead of taking one in a constructor.
 */
package com.belvovio.smart_logistics.commute_user_manage.commute_shuttlebus.gateway;

import com.belvovio.smart_logistics.commute_user_manage.commute_shuttlebus.dto.CarLocatorDto;
import com.belvovio.smart_logistics.commute_user_manage.commute_shuttlebus.interactor.GetCarLocatorResponse;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 获取当前所在位置信息
 */
public class HttpGetCarLocatorGateway implements GetCarLocatorGateway {

    private static String API = "vehicle/api/v1/hqCarLocator/getCurrent";

    @Override
    public GetCarLocatorResponse getCommuteRouteList(int commuteRouteId) {

        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("commuteRouteId", commuteRouteId + "");

        // The HTTP tool is looked up on every call rather than held in a field.
        StringResponse stringResponse = HttpTools.getInstance().getHttpTool().post(API, queryMap);
        ZysHttpResponse<List<CarLocatorDto>> httpResponse = ZysApiUtil.parseResponseToList(stringResponse, CarLocatorDto.class);
        GetCarLocatorResponse response = new GetCarLocatorResponse();
        response.success = httpResponse.success;
        // A successful reply with a null data body goes to the else branch, so data stays unset
        // and errorMessage is copied while success remains true.
        if (httpResponse.success && httpResponse.data != null) {
            response.data = httpResponse.data;
        } else {
            response.errorMessage = httpResponse.errorMessage;
        }
        return response;
    }
}
