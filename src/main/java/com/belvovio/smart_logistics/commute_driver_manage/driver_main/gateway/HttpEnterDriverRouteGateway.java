/*
 * Posts to the enter-route endpoint through the supplied BaseHttp and uses ZysApiUtil to parse the
 * reply into one DriverRouteDto. On success it builds returnStationList as a reversed copy of the
 * route's stationList, so the adapter can show the opposite direction, and then puts the DTO in
 * the response. On failure only the error message is passed on.
 */
package com.belvovio.smart_logistics.commute_driver_manage.driver_main.gateway;

import com.belvovio.smart_logistics.commute_driver_manage.driver_main.dto.DriverRouteDto;
import com.belvovio.smart_logistics.commute_driver_manage.driver_main.interactor.EnterDriverRouteResponse;
import com.belvovio.smart_logistics.commute_user_manage.commute_shuttlebus.dto.StationDto;
import com.melvenex.canteen.http.BaseHttp;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HttpEnterDriverRouteGateway implements EnterDriverRouteGateway {
    private static String API = "vehicle/api/v1/commuteDate/driver/enterRoute";
    private BaseHttp httpTool;

    public HttpEnterDriverRouteGateway(BaseHttp httpTool){
        this.httpTool = httpTool;
    }

    @Override
    public EnterDriverRouteResponse enterDriverRoute(){

        Map<String, String> params = new HashMap<>();
        // The request carries no parameters, and post returns the reply directly, so the call runs
        // on the calling thread.
        StringResponse response = httpTool.post(API, params);

        ZysHttpResponse<DriverRouteDto> httpResponse = ZysApiUtil.parseResponse(response, DriverRouteDto.class);

        EnterDriverRouteResponse interactorResponse = new EnterDriverRouteResponse();

        // The success flag is copied in every case; when the call succeeds but data is null, the
        // response holds neither data nor an error message.
        interactorResponse.success = httpResponse.success;
        if(httpResponse.success && httpResponse.data != null){
            //反向
            if(httpResponse.data.carCommuteRouteVo != null && httpResponse.data.carCommuteRouteVo.stationList != null){
                // New StationDto objects are built so the forward list and its stationSeq values
                // stay unchanged; only the fields set below are copied.
                httpResponse.data.carCommuteRouteVo.returnStationList = new ArrayList<>();
                for(int i= httpResponse.data.carCommuteRouteVo.stationList.size() - 1 ; i >= 0; i--){
                    StationDto oldStationDto = httpResponse.data.carCommuteRouteVo.stationList.get(i);
                    StationDto stationDto = new StationDto();
                    stationDto.commuteStationId = oldStationDto.commuteStationId;
                    stationDto.commuteRouteId = oldStationDto.commuteRouteId;
                    stationDto.stationMode = oldStationDto.stationMode;
                    // Sequence numbers restart from 1 in the new order: for A, B, C the loop
                    // visits C, B, A and numbers them 1, 2, 3.
                    stationDto.stationSeq = httpResponse.data.carCommuteRouteVo.returnStationList.size() + 1;
                    stationDto.stationName = oldStationDto.stationName;
                    stationDto.stationLongitude = oldStationDto.stationLongitude;
                    stationDto.stationLatitude = oldStationDto.stationLatitude;
                    stationDto.stationAddress = oldStationDto.stationAddress;
                    stationDto.supplierId = oldStationDto.supplierId;
                    httpResponse.data.carCommuteRouteVo.returnStationList.add(stationDto);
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
