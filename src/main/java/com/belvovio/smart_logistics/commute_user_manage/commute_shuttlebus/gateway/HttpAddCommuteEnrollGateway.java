/*
 * Submits a shuttle enrollment by posting the request's route, date, date id, station and date
 * mode as parameters to the enrollment endpoint through the injected BaseHttp. ZysApiUtil parses
 * the raw reply into a success flag and an error message, and both are copied into a new
 * AddCommuteEnrollResponse. Any data body in the reply is ignored.
 */
package com.belvovio.smart_logistics.commute_user_manage.commute_shuttlebus.gateway;

import com.belvovio.smart_logistics.commute_user_manage.commute_shuttlebus.interactor.AddCommuteEnrollRequest;
import com.belvovio.smart_logistics.commute_user_manage.commute_shuttlebus.interactor.AddCommuteEnrollResponse;
import com.melvenex.canteen.http.BaseHttp;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 提交报名网关
 */
public class HttpAddCommuteEnrollGateway implements AddCommuteEnrollGateway {

    private BaseHttp httpTool;

    private static final String API = "vehicle/api/v1/commuteEnroll/addEnroll";

    public HttpAddCommuteEnrollGateway(BaseHttp httpTool) {
        this.httpTool = httpTool;
    }

    @Override
    public AddCommuteEnrollResponse addCommuteEnroll(AddCommuteEnrollRequest request) {
        Map<String, String> queryMap = new HashMap<>();
        // Joining a value to an empty string turns it into text, and a null object reference
        // becomes the text null.
        queryMap.put("commuteRouteId", "" + request.commuteRouteId);
        queryMap.put("commuteDate", request.commuteDate);
        queryMap.put("commuteDateId", "" + request.commuteDateId);
        queryMap.put("commuteStationId", "" + request.commuteStationId);
        queryMap.put("stationName", request.stationName);
        queryMap.put("dateMode", "" + request.dateMode);

        // post hands back the reply as its return value, so this method does not return until the
        // request completes.
        StringResponse stringResponse = httpTool.post(API, queryMap);
        ZysHttpResponse<String> httpResponse = ZysApiUtil.parseResponse(stringResponse);
        AddCommuteEnrollResponse response = new AddCommuteEnrollResponse();
        response.success = httpResponse.success;
        // Only a failure sets errorMessage; on success it keeps its default.
        if (!httpResponse.success) {
            response.errorMessage = httpResponse.errorMessage;
        }
        return response;
    }
}
