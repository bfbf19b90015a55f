/*
 * Posts a user's yes-or-no answer for one meeting occurrence, with an optional substitute
 * attendee. The parsed reply is mapped to a ConfirmAttendMeetingResponse that carries only success
 * and, on failure, the error message.
 */
package com.belvovio.smart_logistics.meeting_manage.meeting_details.gateway;

import android.text.TextUtils;

import com.belvovio.smart_logistics.meeting_manage.meeting_details.interactor.ConfirmAttendMeetingResponse;
import com.melvenex.canteen.http.BaseHttp;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Confirms or declines the user's attendance of one meeting, optionally naming a substitute.
 */
public class HttpConfirmAttendMeetingGateway implements ConfirmAttendMeetingGateway {
    private static final String API = "meeting/api/v1/meeting/confirmAttend";
    private BaseHttp httpTool;

    public HttpConfirmAttendMeetingGateway(BaseHttp httpTool) {
        this.httpTool = httpTool;
    }

    @Override
    public ConfirmAttendMeetingResponse confirmAttendMeeting(int roomRecordDetailId, boolean isAgreeParticipateMeeting, String userId, String userName) {
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("roomRecordDetailId", "" + roomRecordDetailId);
        // The boolean goes as text: "true" to attend and "false" to decline.
        queryMap.put("confirmFlag", "" + isAgreeParticipateMeeting);
        // The substitute attendee, when the user cannot come and names someone else.
        if (!TextUtils.isEmpty(userId)) {
            queryMap.put("userId", userId);
            // The name is only ever sent alongside a non-empty id, and a null name becomes an
            // empty string. A null or empty id leaves out both keys, so an empty userId with any
            // userName sends neither.
            queryMap.put("userName", userName == null ? "" : userName);
        }
        StringResponse stringResponse = httpTool.post(API, queryMap);
        ZysHttpResponse<String> httpResponse = ZysApiUtil.parseResponse(stringResponse);

        ConfirmAttendMeetingResponse response = new ConfirmAttendMeetingResponse();
        // The reply body is ignored; on failure, the server's message is kept for the caller.
        response.success = httpResponse.success;
        if (!httpResponse.success) {
            response.errorMessage = httpResponse.errorMessage;
        }
        return response;
    }
}
