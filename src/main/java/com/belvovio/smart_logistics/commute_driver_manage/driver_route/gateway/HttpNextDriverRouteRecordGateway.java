/*
 * Posts a next-station record using the BaseHttp tool given to its constructor. The arrangement
 * and date ids always go out, while the current and next station ids are added only when they are
 * not -1. The reply is parsed for status alone, and only success and the error message reach
 * NextDriverRouteRecordResponse.
 */
package com.belvovio.smart_logistics.commute_driver_manage.driver_route.gateway;

import com.belvovio.smart_logistics.commute_driver_manage.driver_route.interactor.NextDriverRouteRecordRequest;
import com.belvovio.smart_logistics.commute_driver_manage.driver_route.interactor.NextDriverRouteRecordResponse;
import com.melvenex.canteen.http.BaseHttp;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;

import java.util.HashMap;
import java.util.Map;

public class HttpNextDriverRouteRecordGateway implements NextDriverRouteRecordGateway {
    private static final String API = "vehicle/api/v1/commuteDateRecord/next";

    private BaseHttp httpTool = null;

    public HttpNextDriverRouteRecordGateway(BaseHttp httpTool) {
        this.httpTool = httpTool;
    }

    @Override
    public NextDriverRouteRecordResponse nextDriverRouteRecord(NextDriverRouteRecordRequest req) {
        Map<String, String> m = new HashMap<>();
        m.put("commuteDateArrangeId", "" + req.commuteDateArrangeId);
        m.put("commuteDateId", "" + req.commuteDateId);
        // Same rule as the last-station gateway: -1 leaves the parameter out, and any other value
        // is sent, including the default 0 of a fresh request.
        if(req.currentStationId != -1){
            m.put("currentStationId", "" + req.currentStationId);
        }
        if(req.nextStationId != -1){
            m.put("nextStationId", "" + req.nextStationId);
        }
        StringResponse r = httpTool.post(API, m);
        ZysHttpResponse<String> zr = ZysApiUtil.parseResponse(r);
        NextDriverRouteRecordResponse response = new NextDriverRouteRecordResponse();
        response.success = zr.success;
        // On success errorMessage stays null; the use case then calls succeed without reading it.
        if (!zr.success){
            response.errorMessage = zr.errorMessage;
        }
        return response;
    }
}
