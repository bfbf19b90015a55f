/*
 * Posts the request's filters and paging to the route-list endpoint, parses the reply into a
 * DriverRouteDtos page with ZysApiUtil, and returns it in a GetDriverRouteResponse. Before that,
 * each DTO in the page whose route has a stationList gets a returnStationList holding that list in
 * reverse with new sequence numbers. The adapter uses that list when dateMode is not 1. On failure
 * the error message is passed on instead of data.
 */
package com.belvovio.smart_logistics.commute_driver_manage.driver_main.gateway;

import com.belvovio.smart_logistics.commute_driver_manage.driver_main.dto.DriverRouteDto;
import com.belvovio.smart_logistics.commute_driver_manage.driver_main.dto.DriverRouteDtos;
import com.belvovio.smart_logistics.commute_driver_manage.driver_main.interactor.GetDriverRouteRequest;
import com.belvovio.smart_logistics.commute_driver_manage.driver_main.interactor.GetDriverRouteResponse;
import com.belvovio.smart_logistics.commute_user_manage.commute_shuttlebus.dto.StationDto;
import com.melvenex.canteen.http.BaseHttp;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HttpGetDriverRouteGateway implements GetDriverRouteGateway {
    private static String API = "vehicle/api/v1/commuteDate/driver/routeList";
    private BaseHttp httpTool;

    public HttpGetDriverRouteGateway(BaseHttp httpTool){
        this.httpTool = httpTool;
    }

    @Override
    public GetDriverRouteResponse getDriverRouteList(GetDriverRouteRequest request){

        Map<String, String> params = new HashMap<>();
        // All four values are sent as strings in the form map; start and limit become text through
        // string concatenation.
        params.put("statusStr", request.statusStr);
        params.put("commuteDate", request.commuteDate);
        params.put("start", request.start + "");
        params.put("limit", request.limit + "");

        // post returns the reply directly, so the request runs on the calling thread.
        StringResponse response = httpTool.post(API, params);

        ZysHttpResponse<DriverRouteDtos> httpResponse = ZysApiUtil.parseResponse(response, DriverRouteDtos.class);

        GetDriverRouteResponse interactorResponse = new GetDriverRouteResponse();

        interactorResponse.success = httpResponse.success;
        // When the call succeeds but data is null, the response reports success with neither data
        // nor an error message.
        if(httpResponse.success && httpResponse.data != null){
            for(DriverRouteDto dto : httpResponse.data.list){
                //反向
                if(dto.carCommuteRouteVo != null && dto.carCommuteRouteVo.stationList != null){
                    // Entries without a route or a stationList are left as they were parsed.
                    dto.carCommuteRouteVo.returnStationList = new ArrayList<>();
                    // Walks backward so the last forward station becomes the first return station,
                    // while the new objects leave the forward list unchanged.
                    for(int i=dto.carCommuteRouteVo.stationList.size() - 1 ; i >= 0; i--){
                        StationDto oldStationDto = dto.carCommuteRouteVo.stationList.get(i);
                        StationDto stationDto = new StationDto();
                        stationDto.commuteStationId = oldStationDto.commuteStationId;
                        stationDto.commuteRouteId = oldStationDto.commuteRouteId;
                        stationDto.stationMode = oldStationDto.stationMode;
                        // Numbers follow the new order: a four-station list W, X, Y, Z gives Z=1,
                        // Y=2, X=3, W=4.
                        stationDto.stationSeq = dto.carCommuteRouteVo.returnStationList.size() + 1;
                        stationDto.stationName = oldStationDto.stationName;
                        stationDto.stationLongitude = oldStationDto.stationLongitude;
                        stationDto.stationLatitude = oldStationDto.stationLatitude;
                        stationDto.stationAddress = oldStationDto.stationAddress;
                        stationDto.supplierId = oldStationDto.supplierId;
                        dto.carCommuteRouteVo.returnStationList.add(stationDto);
                    }
                }
            }
            interactorResponse.data = httpResponse.data;
        }
        else{
            interactorResponse.errorMessage = httpResponse.errorMessage;
        }
        return interactorResponse;
    }
}
