/*
 * Asks the server to start the route for a commute date arrangement with a given car by posting
 * both ids to the route-start endpoint through the injected BaseHttp. The result holds only the
 * success flag and a failure message, which StartDriverRouteUseCase reads on its worker thread.
 */
package com.belvovio.smart_logistics.commute_driver_manage.driver_linedetail.gateway;

import com.belvovio.smart_logistics.commute_driver_manage.driver_linedetail.interactor.StartDriverRouteResponse;
import com.melvenex.canteen.http.BaseHttp;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;

import java.util.HashMap;
import java.util.Map;

public class HttpStartDriverRouteGateway implements StartDriverRouteGateway {

    private BaseHttp httpTool;
    private final static String API = "vehicle/api/v1/commuteDate/driver/routeStart";

    public HttpStartDriverRouteGateway(BaseHttp httpTool) {
        this.httpTool = httpTool;
    }

    @Override
    public StartDriverRouteResponse startDriverRoute(int carInfoId, int commuteDateArrangeId) {
        Map<String, String> requestParameters = new HashMap<>();
        // Ids are turned into decimal strings, so carInfoId 7 is sent as "7"; no value is rejected
        // here.
        requestParameters.put("carInfoId", carInfoId + "");
        requestParameters.put("commuteDateArrangeId", commuteDateArrangeId + "");

        StringResponse stringResponse = httpTool.post(API, requestParameters);

        // No data class is given, so any payload in the reply is ignored and only success and
        // errorMessage matter.
        ZysHttpResponse<String> response = ZysApiUtil.parseResponse(stringResponse);

        StartDriverRouteResponse startDriverRouteResponse = new StartDriverRouteResponse();
        startDriverRouteResponse.success = response.success;

        // A failure message is copied only when success is false; on success errorMessage stays
        // null.
        if (!response.success) {
            startDriverRouteResponse.errorMessage = response.errorMessage;
        }

        return startDriverRouteResponse;
    }

}
