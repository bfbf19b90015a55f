/*
 * Sends a new anomaly as a POST of string parameters and turns the parsed reply into an
 * AddAnomalyResponse. Each request field becomes one map entry, and only the reply's success flag
 * and error message are used. The call returns only once the reply is in, so it blocks its thread,
 * which AddAnomalyUseCase places on its task executor.
 */
package com.belvovio.smart_logistics.commute_driver_manage.anomaly.gateway;

import com.belvovio.smart_logistics.commute_driver_manage.anomaly.interactor.AddAnomalyRequest;
import com.belvovio.smart_logistics.commute_driver_manage.anomaly.interactor.AddAnomalyResponse;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

public class HttpAddAnomolyGateway implements AddAnomalyGateway {

    private static String API = "vehicle/api/v1/recordAnomaly/addAnomaly";//新增异常信息

    @Override
    public AddAnomalyResponse addAnomaly(AddAnomalyRequest request) {
        Map<String, String> parameterMap = new HashMap<>();
        parameterMap.put("anomalyName", request.anomalyName);
        parameterMap.put("anomalyCode", request.anomalyCode);
        parameterMap.put("anomalyContent", request.anomalyContent);
        // anomalyLate, anomalyReach and sendCars are unboxed by the ternary, so each must be
        // non-null; a null throws NullPointerException, which AddAnomalyUseCase reports through
        // failed. True is sent as "1", false as "0".
        parameterMap.put("anomalyLate", request.anomalyLate ? "1" : "0");
        // Concatenating with "" turns an Integer into text, e.g. 15 gives "15", but null gives the
        // literal "null"; the same holds for the ids and stationMode below.
        parameterMap.put("anomalyLateTime", request.anomalyLateTime + "");
        parameterMap.put("anomalyReach", request.anomalyReach ? "1" : "0");
        parameterMap.put("sendCars", request.sendCars ? "1" : "0");
        parameterMap.put("anomalyImgs", request.anomalyImgs);

        parameterMap.put("commuteRouteId", request.commuteRouteId + "");
        parameterMap.put("commuteRouteName", request.commuteRouteName);
        parameterMap.put("commuteDateArrangeId", request.commuteDateArrangeId + "");
        parameterMap.put("commuteDateId", request.commuteDateId + "");
        parameterMap.put("commuteStationId", request.commuteStationId + "");
        parameterMap.put("stationName", request.stationName);
        parameterMap.put("stationMode", request.stationMode + "");

        parameterMap.put("anomalyRemark", request.anomalyRemark);

        StringResponse response = HttpTools.getInstance().getHttpTool().post(API, parameterMap);

        ZysHttpResponse<String> httpResponse = ZysApiUtil.parseResponse(response);

        AddAnomalyResponse addAnomalyResponse = new AddAnomalyResponse();

        addAnomalyResponse.success = httpResponse.success;

        // The error message is copied only on failure, so a successful response keeps it null.
        if (!httpResponse.success) {
            addAnomalyResponse.errorMessage = httpResponse.errorMessage;
        }
        return addAnomalyResponse;
    }


}
