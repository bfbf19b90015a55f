/*
 * Fetches one page of records by posting paging, room, filter and date parameters to the lock or
 * occupy list endpoint, chosen by request.type. The reply is parsed into MeetingRoomLockDtos and
 * wrapped in a GetMeetingRoomLockResponse carrying either the data or an error message.
 */
package com.belvovio.smart_logistics.meetingroom_manage.meetingroom_lock.gateway;

import com.belvovio.smart_logistics.meetingroom_manage.meetingroom_lock.dto.MeetingRoomLockDtos;
import com.belvovio.smart_logistics.meetingroom_manage.meetingroom_lock.interactor.GetMeetingRoomLockRequest;
import com.belvovio.smart_logistics.meetingroom_manage.meetingroom_lock.interactor.GetMeetingRoomLockResponse;
import com.melvenex.canteen.http.BaseHttp;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;

import java.util.HashMap;
import java.util.Map;

public class HttpGetMeetingRoomLockGateway implements GetMeetingRoomLockGateway {
    private static String API_LOCK = "meeting/api/v1/roomRecord/roomLockList"; // 锁定
    private static String API_OCCUPY = "meeting/api/v1/roomRecord/roomOccupyList"; // 占用

    private BaseHttp httpTool;

    public HttpGetMeetingRoomLockGateway(BaseHttp httpTool) {
        this.httpTool = httpTool;
    }

    @Override
    public GetMeetingRoomLockResponse getMeetingRoomLock(GetMeetingRoomLockRequest request) {
        String API;
        Map<String, String> queryMap = new HashMap<>();
        // start and limit select the page, and both are sent with every request whatever the type.
        queryMap.put("start", request.start + "");
        queryMap.put("limit", request.limit + "");
        queryMap.put("roomId", request.roomId + "");
        // Type 0 filters lock records by remark, and every other value filters occupation records
        // by meeting title.
        if (request.type == 0) {
            queryMap.put("recordRemark", request.recordRemark);
            API = API_LOCK;
        } else {
            queryMap.put("meetingTitle", request.meetingTitle);
            API = API_OCCUPY;
        }
        // The date range is added after the branch, so both endpoints receive it.
        queryMap.put("startDate", request.startDate);
        queryMap.put("endDate", request.endDate);
        StringResponse stringResponse = httpTool.post(API, queryMap);
        // Passing MeetingRoomLockDtos.class makes the parser build a typed payload, unlike the add
        // and delete gateways, which keep a String.
        ZysHttpResponse<MeetingRoomLockDtos> httpResponse = ZysApiUtil.parseResponse(stringResponse, MeetingRoomLockDtos.class);
        GetMeetingRoomLockResponse response = new GetMeetingRoomLockResponse();
        response.success = httpResponse.success;
        // Data is copied only when the call succeeded and returned a body. A success with a null
        // body falls into the else branch, so success stays true while data is unset and
        // errorMessage is whatever the parser left.
        if (httpResponse.success && httpResponse.data != null) {
            response.data = httpResponse.data;
        } else {
            response.errorMessage = httpResponse.errorMessage;
        }
        return response;
    }
}
