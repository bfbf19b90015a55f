/*
 * Fetches a page of shuttle routes by posting filter and paging parameters to one of two
 * endpoints, chosen by request type, and parsing the reply into CommuteRouteDtos. The injected
 * BaseHttp makes the request. The parsed success flag, data and error message are copied into a
 * GetCommuteRouteResponse.
 */
package com.belvovio.smart_logistics.commute_user_manage.commute_shuttlebus.gateway;

import com.belvovio.smart_logistics.commute_user_manage.commute_shuttlebus.dto.CommuteRouteDtos;
import com.belvovio.smart_logistics.commute_user_manage.commute_shuttlebus.interactor.GetCommuteRouteRequest;
import com.belvovio.smart_logistics.commute_user_manage.commute_shuttlebus.interactor.GetCommuteRouteResponse;
import com.melvenex.canteen.http.BaseHttp;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取班车线路
 */
public class HttpGetCommuteRouteGateway implements GetCommuteRouteGateway {
    private static String API_ROUTE = "vehicle/api/v1/commuteRoute/list";
    private static String API_OFTEN = "vehicle/api/v1/commuteEnroll/oftenRouteList";
    private BaseHttp httpTool;

    public HttpGetCommuteRouteGateway(BaseHttp httpTool) {
        this.httpTool = httpTool;
    }

    @Override
    public GetCommuteRouteResponse getCommuteRouteList(GetCommuteRouteRequest request) {
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("checkMode", request.checkMode);
        queryMap.put("orderMode", request.orderMode);
        queryMap.put("commuteRouteName", request.commuteRouteName);
        queryMap.put("lineLocation", request.lineLocation);
        // start and limit are sent as text, so start 0 and limit 10 become "0" and "10".
        queryMap.put("start", "" + request.start);
        queryMap.put("limit", "" + request.limit);
        String API;
        // Type 2 selects the frequently used routes endpoint; type 1 and any other value, such as
        // 0, fall back to the full route list.
        if (request.type == 1) {
            API = API_ROUTE;
        } else if (request.type == 2) {
            API = API_OFTEN;
        } else {
            API = API_ROUTE;
        }
        StringResponse stringResponse = httpTool.post(API, queryMap);
        ZysHttpResponse<CommuteRouteDtos> httpResponse = ZysApiUtil.parseResponse(stringResponse, CommuteRouteDtos.class);
        GetCommuteRouteResponse response = new GetCommuteRouteResponse();
        response.success = httpResponse.success;
        // A successful reply with null data leaves data unset and copies errorMessage, so callers
        // must check data as well as success.
        if (httpResponse.success && httpResponse.data != null) {
            response.data = httpResponse.data;
        } else {
            response.errorMessage = httpResponse.errorMessage;
        }
        return response;
    }
}
