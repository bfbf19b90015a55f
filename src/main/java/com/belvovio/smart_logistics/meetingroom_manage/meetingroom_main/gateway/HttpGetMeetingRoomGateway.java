/*
 * Posts the request's name filter and paging values to a fixed endpoint and turns the parsed reply
 * into a response object. The call returns only once the reply is parsed, so the use case runs it
 * on its task executor.
 */
package com.belvovio.smart_logistics.meetingroom_manage.meetingroom_main.gateway;

import com.belvovio.smart_logistics.meetingroom_manage.meetingroom_main.dto.MeetingRoomDtos;
import com.belvovio.smart_logistics.meetingroom_manage.meetingroom_main.interactor.GetMeetingRoomRequest;
import com.belvovio.smart_logistics.meetingroom_manage.meetingroom_main.interactor.GetMeetingRoomResponse;
import com.melvenex.canteen.http.BaseHttp;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;

import java.util.HashMap;
import java.util.Map;

public class HttpGetMeetingRoomGateway implements GetMeetingRoomGateway {
    private static String API="meeting/api/v1/room/roomList";
    private BaseHttp httpTool;

    public HttpGetMeetingRoomGateway(BaseHttp httpTool) {
        this.httpTool = httpTool;
    }

    @Override
    public GetMeetingRoomResponse getMeetingRoomList(GetMeetingRoomRequest request) {
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("roomName",request.roomName);
        // Paging numbers travel as strings, so the defaults start 1 and limit 10 go out as "1" and
        // "10".
        queryMap.put("start",""+request.start);
        queryMap.put("limit",""+request.limit);
        StringResponse stringResponse = httpTool.post(API, queryMap);
        ZysHttpResponse<MeetingRoomDtos> httpResponse = ZysApiUtil.parseResponse(stringResponse, MeetingRoomDtos.class);
        GetMeetingRoomResponse response = new GetMeetingRoomResponse();
        response.success = httpResponse.success;
        // A success with no data keeps success true and data null, and copies the error message
        // instead, so callers can receive a null payload.
        if (httpResponse.success && httpResponse.data != null) {
            response.data = httpResponse.data;
        } else {
            response.errorMessage = httpResponse.errorMessage;
        }
        return response;
    }
}
