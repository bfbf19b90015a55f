/*
 * Fetches the station record list for one commute date arrangement over HTTP. The request's two
 * ids go out as string parameters, the reply is parsed into a list of DriverRouteRecordDto, and
 * the outcome is copied into a GetDriverRouteRecordResponse. post returns the reply directly, so
 * the call holds the caller's thread until it finishes, which is why the use case runs it on its
 * task executor.
 */
package com.belvovio.smart_logistics.commute_driver_manage.driver_route.gateway;

import com.belvovio.smart_logistics.commute_driver_manage.driver_route.dto.DriverRouteRecordDto;
import com.belvovio.smart_logistics.commute_driver_manage.driver_route.interactor.GetDriverRouteRecordRequest;
import com.belvovio.smart_logistics.commute_driver_manage.driver_route.interactor.GetDriverRouteRecordResponse;
import com.melvenex.canteen.http.BaseHttp;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HttpGetDriverRouteRecordGateway implements GetDriverRouteRecordGateway {
    private static String API = "vehicle/api/v1/commuteDateRecord/recordList";

    private BaseHttp httpTool = null;

    public HttpGetDriverRouteRecordGateway(BaseHttp httpTool) {
        this.httpTool = httpTool;
    }
    @Override
    public GetDriverRouteRecordResponse getDriverRouteRecordList(GetDriverRouteRecordRequest req) {
        Map<String, String> m = new HashMap<>();
        m.put("commuteDateArrangeId", "" + req.commuteDateArrangeId);
        m.put("commuteDateId", "" + req.commuteDateId);
        StringResponse r = httpTool.post(API, m);
        ZysHttpResponse<List<DriverRouteRecordDto>> zr = ZysApiUtil.parseResponseToList(r, DriverRouteRecordDto.class);
        GetDriverRouteRecordResponse response = new GetDriverRouteRecordResponse();
        response.success = zr.success;
        // A success with null data takes the else branch: data stays null and errorMessage is
        // copied, while success remains true, so callers see true with a null list.
        if (zr.success &&  ( zr.data != null ) ){
            response.data = zr.data;
        } else {
            response.errorMessage = zr.errorMessage;
        }
        return response;
    }
}
