/*
 * Posts a meeting id to the check-in QR code endpoint and parses the reply as a list of
 * MeetingQrCodeDto. The result is wrapped in a MeetingQrCodeResponse holding success and either
 * the data or the error message.
 */
package com.belvovio.smart_logistics.meeting_manage.meeting_details.gateway;

import com.belvovio.smart_logistics.meeting_manage.meeting_details.gateway.dto.MeetingQrCodeDto;
import com.belvovio.smart_logistics.meeting_manage.meeting_details.interactor.MeetingQrCodeResponse;
import com.melvenex.canteen.http.BaseHttp;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fetches the sign-in QR code of a meeting.
 */
public class HttpGetMeetingQrCodeGateway implements GetMeetingQrCodeGateway {
    private static final String API = "meeting/api/v1/roomCheckIn/getQrCode";
    private BaseHttp httpTool;

    public HttpGetMeetingQrCodeGateway(BaseHttp httpTool) {
        this.httpTool = httpTool;
    }

    @Override
    public MeetingQrCodeResponse getMeetingQrCode(int meetingId) {
        Map<String, String> queryMap = new HashMap<>();
        // The id goes as decimal text; for example, 42 is sent as "42".
        queryMap.put("meetingId", "" + meetingId);
        StringResponse stringResponse = httpTool.post(API, queryMap);
        // The reply is parsed as a list, not a single object, so callers receive a list of codes.
        ZysHttpResponse<List<MeetingQrCodeDto>> httpResponse = ZysApiUtil.parseResponseToList(stringResponse, MeetingQrCodeDto.class);

        MeetingQrCodeResponse response = new MeetingQrCodeResponse();
        response.success = httpResponse.success;
        // Data is copied only when the call succeeded and the list is non-null; in every other
        // case the error message is copied instead, and it may be null.
        if (httpResponse.success && httpResponse.data != null) {
            response.data = httpResponse.data;
        } else {
            response.errorMessage = httpResponse.errorMessage;
        }
        return response;
    }
}
