/*
 * Posts a meeting id to the detail endpoint, parses the reply into one
 * MeetingReservationDetailsDto and wraps it in a MeetingReservationDetailsResponse. The request
 * goes through the injected BaseHttp, and the method returns only after the reply has been parsed.
 */
package com.belvovio.smart_logistics.meeting_manage.meeting_details.gateway;

import com.belvovio.smart_logistics.meeting_manage.meeting_details.gateway.dto.MeetingReservationDetailsDto;
import com.belvovio.smart_logistics.meeting_manage.meeting_details.interactor.MeetingReservationDetailsResponse;
import com.melvenex.canteen.http.BaseHttp;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Fetches one booking in full by its meeting id.
 */
public class HttpGetMeetingReservationDetailsGateway implements GetMeetingReservationDetailsGateway {
    private static final String API = "meeting/api/v1/meeting/detail";
    private BaseHttp httpTool;

    public HttpGetMeetingReservationDetailsGateway(BaseHttp httpTool) {
        this.httpTool = httpTool;
    }

    @Override
    public MeetingReservationDetailsResponse getMeetingReservationDetails(int meetingId) {
        Map<String, String> queryMap = new HashMap<>();
        // The id goes as decimal text; for example, 42 is sent as "42".
        queryMap.put("meetingId", "" + meetingId);
        StringResponse stringResponse = httpTool.post(API, queryMap);
        // The reply is parsed as a single object, unlike the QR code and member calls, which
        // expect a list.
        ZysHttpResponse<MeetingReservationDetailsDto> httpResponse = ZysApiUtil.parseResponse(stringResponse, MeetingReservationDetailsDto.class);

        MeetingReservationDetailsResponse response = new MeetingReservationDetailsResponse();
        response.success = httpResponse.success;
        // A successful reply without a body gets the failure treatment for data: data stays
        // unassigned and the possibly null error message is copied.
        if (httpResponse.success && httpResponse.data != null) {
            response.data = httpResponse.data;
        } else {
            response.errorMessage = httpResponse.errorMessage;
        }
        return response;
    }
}
