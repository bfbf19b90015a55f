/*
 * Lists the selectable shuttle times of a route on a given date by posting the date, route id and
 * date mode to the leave-time endpoint through the injected BaseHttp. The reply is parsed into a
 * list of SelectLeaveTimeDto, each with its per-station ArrivalTimeDto entries, and the result is
 * copied into a GetSelectLeaveTimeResponse.
 */
package com.belvovio.smart_logistics.commute_user_manage.commute_shuttlebus.gateway;

import com.belvovio.smart_logistics.commute_user_manage.commute_shuttlebus.dto.SelectLeaveTimeDto;
import com.belvovio.smart_logistics.commute_user_manage.commute_shuttlebus.interactor.GetSelectLeaveTimeRequest;
import com.belvovio.smart_logistics.commute_user_manage.commute_shuttlebus.interactor.GetSelectLeaveTimeResponse;
import com.melvenex.canteen.http.BaseHttp;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择班车时间
 */
public class HttpGetSelectLeaveTimeGateway implements GetSelectLeaveTimeGateway {

    private static String API = "vehicle/api/v1/commuteEnroll/selectLeaveTime";

    private BaseHttp httpTool;

    public HttpGetSelectLeaveTimeGateway(BaseHttp httpTool) {
        this.httpTool = httpTool;
    }

    @Override
    public GetSelectLeaveTimeResponse getSelectLeaveTimeList(GetSelectLeaveTimeRequest request) {

        Map<String, String> queryMap = new HashMap<>();
        // commuteDate is passed as given; only the route id and date mode are turned into text.
        queryMap.put("commuteDate", request.commuteDate);
        queryMap.put("commuteRouteId", request.commuteRouteId + "");
        queryMap.put("dateMode", request.dateMode + "");
        StringResponse stringResponse = httpTool.post(API, queryMap);
        ZysHttpResponse<List<SelectLeaveTimeDto>> httpResponse = ZysApiUtil.parseResponseToList(stringResponse, SelectLeaveTimeDto.class);
        GetSelectLeaveTimeResponse response = new GetSelectLeaveTimeResponse();
        response.success = httpResponse.success;
        // A successful reply whose data is null leaves response.data unset but still reports
        // success, and the error message is copied from the parse result.
        if (httpResponse.success && httpResponse.data != null) {
            response.data = httpResponse.data;
        } else {
            response.errorMessage = httpResponse.errorMessage;
        }
        return response;
    }
}
