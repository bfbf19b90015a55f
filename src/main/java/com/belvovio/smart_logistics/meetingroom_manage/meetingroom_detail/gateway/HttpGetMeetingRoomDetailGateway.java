/*
 * Fetches one meeting room's detail by posting its id as roomId to the room detail endpoint
 * through the injected HTTP tool. It parses the reply into a MeetingRoomDto and copies the outcome
 * into the response object that the use case reads. The call returns only when the post does, so
 * it belongs on a worker thread.
 */
package com.belvovio.smart_logistics.meetingroom_manage.meetingroom_detail.gateway;

import com.belvovio.smart_logistics.meetingroom_manage.meetingroom_detail.interactor.GetMeetingRoomDetailResponse;
import com.belvovio.smart_logistics.meetingroom_manage.meetingroom_main.dto.MeetingRoomDto;
import com.melvenex.canteen.http.BaseHttp;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;

import java.util.HashMap;
import java.util.Map;

public class HttpGetMeetingRoomDetailGateway implements GetMeetingRoomDetailGateway {

    private BaseHttp httpTool;

    private static final String API = "meeting/api/v1/room/detail";

    public HttpGetMeetingRoomDetailGateway(BaseHttp httpTool) {
        this.httpTool = httpTool;
    }

    @Override
    public GetMeetingRoomDetailResponse getMeetingRoomDetail(String id) {
        Map<String, String> params = new HashMap<>();
        params.put("roomId", id);

        // The post returns its result directly, so this thread waits for the server here.
        StringResponse stringResponse = httpTool.post(API, params);
        ZysHttpResponse<MeetingRoomDto> response = ZysApiUtil.parseResponse(stringResponse, MeetingRoomDto.class);
        GetMeetingRoomDetailResponse getMeetingRoomDetailResponse = new GetMeetingRoomDetailResponse();
        getMeetingRoomDetailResponse.success = response.success;
        // A successful reply with null data keeps success true but leaves both data and
        // errorMessage null, so the use case calls succeed with a null DTO.
        if (response.success && response.data != null) {
            getMeetingRoomDetailResponse.data = response.data;
        } else {
            getMeetingRoomDetailResponse.errorMessage = response.errorMessage;
        }

        return getMeetingRoomDetailResponse;
    }
}
