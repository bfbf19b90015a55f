/*
 * Posts a room record detail id to the my-detail endpoint, parses the reply into one
 * MyMeetingDetailsDto and wraps it in a MyMeetingDetailsResponse. The lookup is keyed by the
 * occurrence rather than the meeting. Because the DTO extends the booking details, the reply
 * carries the whole booking plus the booker id and the minutes fields.
 */
package com.belvovio.smart_logistics.meeting_manage.meeting_details.gateway;

import com.belvovio.smart_logistics.meeting_manage.meeting_details.gateway.dto.MyMeetingDetailsDto;
import com.belvovio.smart_logistics.meeting_manage.meeting_details.interactor.MyMeetingDetailsResponse;
import com.melvenex.canteen.http.BaseHttp;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Fetches one meeting occurrence (room record detail) as the user attending it sees it.
 */
public class HttpGetMyMeetingDetailsGateway implements GetMyMeetingDetailsGateway {
    private static final String API = "meeting/api/v1/meeting/myDetail";
    private BaseHttp httpTool;

    public HttpGetMyMeetingDetailsGateway(BaseHttp httpTool) {
        this.httpTool = httpTool;
    }

    @Override
    public MyMeetingDetailsResponse getMyMeetingDetails(int roomRecordDetailId) {
        Map<String, String> queryMap = new HashMap<>();
        // The occurrence id goes as decimal text; for example, 15 is sent as "15".
        queryMap.put("roomRecordDetailId", "" + roomRecordDetailId);
        StringResponse stringResponse = httpTool.post(API, queryMap);
        ZysHttpResponse<MyMeetingDetailsDto> httpResponse = ZysApiUtil.parseResponse(stringResponse, MyMeetingDetailsDto.class);

        MyMeetingDetailsResponse response = new MyMeetingDetailsResponse();
        response.success = httpResponse.success;
        // Only a success that has a body fills data; otherwise the error message is copied, even
        // for a success with no body.
        if (httpResponse.success && httpResponse.data != null) {
            response.data = httpResponse.data;
        } else {
            response.errorMessage = httpResponse.errorMessage;
        }
        return response;
    }
}
