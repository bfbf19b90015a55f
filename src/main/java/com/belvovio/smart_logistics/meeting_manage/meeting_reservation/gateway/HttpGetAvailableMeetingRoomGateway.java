/*
 * Fetches meeting rooms that match a search request by posting the request's fields as parameters
 * and converting the parsed reply into a GetAvailableMeetingRoomResponse. The call builds the map,
 * posts it through the injected BaseHttp and parses the returned StringResponse into
 * AvailableMeetingRoomDto objects before returning.
 */
package com.belvovio.smart_logistics.meeting_manage.meeting_reservation.gateway;

import com.belvovio.smart_logistics.meeting_manage.meeting_reservation.gateway.dto.AvailableMeetingRoomDto;
import com.belvovio.smart_logistics.meeting_manage.meeting_reservation.interactor.GetAvailableMeetingRoomRequest;
import com.belvovio.smart_logistics.meeting_manage.meeting_reservation.interactor.GetAvailableMeetingRoomResponse;
import com.melvenex.canteen.http.BaseHttp;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HttpGetAvailableMeetingRoomGateway implements GetAvailableMeetingRoomGateway{

    private static final String API="meeting/api/v1/meeting/list";
    private BaseHttp httpTool;

    public HttpGetAvailableMeetingRoomGateway(BaseHttp httpTool) {
        this.httpTool=httpTool;
    }

    @Override
    public GetAvailableMeetingRoomResponse getAvailableMeetingRoomList(GetAvailableMeetingRoomRequest getAvailableMeetingRoomRequest) {
        Map<String,String> queryMap=new HashMap<>();
        queryMap.put("meetingDate",getAvailableMeetingRoomRequest.meetingDate);
        // A start or end time of 0, and a capacity or area of -1, mean unset, so those keys are
        // left out. For example, startTime 0 sends no startTime, while capacityNum 10 sends "10".
        if(getAvailableMeetingRoomRequest.startTime!=0) {
            queryMap.put("startTime", getAvailableMeetingRoomRequest.startTime+"");
        }
        if(getAvailableMeetingRoomRequest.endTime!=0) {
            queryMap.put("endTime", getAvailableMeetingRoomRequest.endTime+"");
        }
        // meetingDate, roomName and resourceIds are put even when they are null, since HashMap
        // accepts null values.
        queryMap.put("roomName",getAvailableMeetingRoomRequest.roomName);
        if(getAvailableMeetingRoomRequest.capacityNum!=-1) {
            queryMap.put("capacityNum", getAvailableMeetingRoomRequest.capacityNum+"");
        }
        if(getAvailableMeetingRoomRequest.areaId!=-1) {
            queryMap.put("areaId", getAvailableMeetingRoomRequest.areaId+"");
        }
        queryMap.put("resourceIds",getAvailableMeetingRoomRequest.resourceIds);

        StringResponse stringResponse = httpTool.post(API, queryMap);
        ZysHttpResponse<List<AvailableMeetingRoomDto>> httpResponse = ZysApiUtil.parseResponseToList(stringResponse, AvailableMeetingRoomDto.class);

        GetAvailableMeetingRoomResponse response=new GetAvailableMeetingRoomResponse();
        response.success = httpResponse.success;
        // Data is copied only on success with a non-null list; otherwise the error message is
        // copied. A success with null data therefore yields success true, no data, and whatever
        // message was parsed.
        if (httpResponse.success && httpResponse.data!=null) {
            response.data = httpResponse.data;
        } else {
            response.errorMessage = httpResponse.errorMessage;
        }
        return response;
    }
}
