/*
 * Queries the anomalies recorded for one route, schedule and station by POSTing those filters,
 * then maps the parsed AnomalyDtos reply into a GetAnomalyListResponse. It blocks its thread and
 * is run on GetAnomalyListUseCase's task executor.
 */
package com.belvovio.smart_logistics.commute_driver_manage.anomaly.gateway;

import com.belvovio.smart_logistics.commute_driver_manage.anomaly.dto.AnomalyDtos;
import com.belvovio.smart_logistics.commute_driver_manage.anomaly.interactor.GetAnomalyListRequest;
import com.belvovio.smart_logistics.commute_driver_manage.anomaly.interactor.GetAnomalyListResponse;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

public class HttpGetAnomolyListGateway implements GetAnomalyListGateway {

    private static String API = "vehicle/api/v1/recordAnomaly/queryAnomaly";//查询异常信息

    @Override
    public GetAnomalyListResponse getAnomalyList(GetAnomalyListRequest request) {
        Map<String, String> parameterMap = new HashMap<>();
        // A null Integer filter becomes the text "null" through string concatenation, e.g. a
        // missing commuteDateId is sent as "null", while 7 is sent as "7".
        parameterMap.put("commuteRouteId", request.commuteRouteId + "");
        parameterMap.put("commuteDateId", request.commuteDateId + "");
        parameterMap.put("commuteDateArrangeId", request.commuteDateArrangeId + "");
        parameterMap.put("commuteStationId", request.commuteStationId + "");
        parameterMap.put("stationName", request.stationName);

        StringResponse response = HttpTools.getInstance().getHttpTool().post(API, parameterMap);

        ZysHttpResponse<AnomalyDtos> httpResponse = ZysApiUtil.parseResponse(response, AnomalyDtos.class);

        GetAnomalyListResponse getAnomalyListResponse = new GetAnomalyListResponse();

        getAnomalyListResponse.success = httpResponse.success;

        // A successful reply with no data falls to the else branch: success stays true, data stays
        // null and errorMessage is copied, so the use case calls succeed(null).
        if (httpResponse.success && httpResponse.data != null) {
            getAnomalyListResponse.data = httpResponse.data;
        } else {
            getAnomalyListResponse.errorMessage = httpResponse.errorMessage;
        }
        return getAnomalyListResponse;
    }


}
