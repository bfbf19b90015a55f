/*
 * Fetches one page of the user's meetings through a POST on the shared BaseHttp client. The
 * arguments become form fields, the reply is parsed into a MyMeetingDto, and the outcome is copied
 * into a MyMeetingResponse for the use case.
 */
package com.belvovio.smart_logistics.meeting_manage.meeting_main.child_piece.meeting.gateway;

import android.text.TextUtils;

import com.belvovio.cardadapter.dto.MyMeetingDto;
import com.belvovio.smart_logistics.meeting_manage.meeting_main.child_piece.meeting.interactor.MyMeetingResponse;
import com.melvenex.canteen.http.BaseHttp;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;

import java.util.HashMap;
import java.util.Map;

public class HttpMyMeetingGateway implements GetMyMeetingGateway {

    /**
     * Relative path, resolved by the BaseHttp client passed to the constructor.
     */
    private static final String API = "meeting/api/v1/meeting/myAttendList";

    private BaseHttp httpTool;

    public HttpMyMeetingGateway(BaseHttp httpTool) {
        this.httpTool = httpTool;
    }

    @Override
    public MyMeetingResponse getMyMeetingList(int start, int limit, String startDate, String endDate, String pickerMeetingStatus, String meetingName) {
        Map<String, String> queryMap = new HashMap<>();
        // Each value is turned into a string by concatenation, so a null date or name is sent as
        // the text "null".
        queryMap.put("start", "" + start);
        queryMap.put("limit", "" + limit);
        queryMap.put("startDate", "" + startDate);
        queryMap.put("endDate", "" + endDate);
        queryMap.put("meetingName", "" + meetingName);
        // The status filter is sent only when it is non-empty; otherwise the statusIds field is
        // left out.
        if (!TextUtils.isEmpty(pickerMeetingStatus)) {
            queryMap.put("statusIds", pickerMeetingStatus);
        }
        StringResponse stringResponse = httpTool.post(API, queryMap);

        ZysHttpResponse<MyMeetingDto> httpResponse = ZysApiUtil.parseResponse(stringResponse, MyMeetingDto.class);
        MyMeetingResponse response = new MyMeetingResponse();
        response.success = httpResponse.success;
        // A successful reply with no data keeps success true but leaves both data and errorMessage
        // null.
        if (httpResponse.success && null != httpResponse.data) {
            response.data = httpResponse.data;
        } else {
            response.errorMessage = httpResponse.errorMessage;
        }
        return response;
    }
}
