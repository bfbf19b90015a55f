/*
 * Posts a last-station record for one commute date arrangement and maps only the success flag and
 * error message of the reply into LastDriverRouteRecordResponse. Unlike the other HTTP gateways it
 * fetches its HTTP tool from the HttpTools singleton on each call, so it holds no state.
 */
package com.belvovio.smart_logistics.commute_driver_manage.driver_route.gateway;

import com.belvovio.smart_logistics.commute_driver_manage.driver_route.interactor.LastDriverRouteRecordRequest;
import com.belvovio.smart_logistics.commute_driver_manage.driver_route.interactor.LastDriverRouteRecordResponse;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

public class HttpLastDriverRouteRecordGateway implements LastDriverRouteRecordGateway {
    private static final String API = "vehicle/api/v1/commuteDateRecord/last";

    @Override
    public LastDriverRouteRecordResponse lastDriverRouteRecord(LastDriverRouteRecordRequest req) {
        Map<String, String> m = new HashMap<>();
        m.put("commuteDateArrangeId", "" + req.commuteDateArrangeId);
        m.put("commuteDateId", "" + req.commuteDateId);
        // -1 marks an unset station id, and the parameter is left out of the request. A request
        // whose field was never set holds 0, and 0 is sent.
        if (req.currentStationId != -1){
            m.put("currentStationId", "" + req.currentStationId);
        }
        if(req.lastStationId != -1){
            m.put("lastStationId", "" + req.lastStationId);
        }
        StringResponse r = HttpTools.getInstance().getHttpTool().post(API, m);
        // The reply is parsed only for its status; any payload is ignored.
        ZysHttpResponse<String> zr = ZysApiUtil.parseResponse(r);
        LastDriverRouteRecordResponse response = new LastDriverRouteRecordResponse();
        response.success = zr.success;
        if (!zr.success){
            response.errorMessage = zr.errorMessage;
        }
        return response;
    }
}
