/*
 * Fetches the facility list by posting an empty parameter map to the resource list endpoint. It
 * parses the reply into FacilityDto objects and wraps the result in a GetFacilityResponse.
 */
package com.belvovio.smart_logistics.meeting_manage.meeting_reservation.gateway;

import com.belvovio.smart_logistics.meeting_manage.meeting_reservation.gateway.dto.FacilityDto;
import com.belvovio.smart_logistics.meeting_manage.meeting_reservation.interactor.GetFacilityResponse;
import com.melvenex.canteen.http.BaseHttp;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HttpGetFacilityGateway implements GetFacilityListGateway {
    private static final String API="meeting/api/v1/resource/list";
    private BaseHttp httpTool;

    public HttpGetFacilityGateway(BaseHttp httpTool) {
        this.httpTool=httpTool;
    }

    @Override
    public GetFacilityResponse getFacilityList() {
        Map<String,String> queryMap=new HashMap<>();


        StringResponse stringResponse = httpTool.post(API, queryMap);
        ZysHttpResponse<List<FacilityDto>> httpResponse = ZysApiUtil.parseResponseToList(stringResponse, FacilityDto.class);


        GetFacilityResponse response=new GetFacilityResponse();
        response.success = httpResponse.success;
        // Same mapping as the room gateway: the success flag is always copied, data is copied only
        // on success with a non-null list, and the error message is copied otherwise.
        if (httpResponse.success && httpResponse.data!=null) {
            response.data = httpResponse.data;
        } else {
            response.errorMessage = httpResponse.errorMessage;
        }
        return response;
    }
}
