/*
 * Implements the reservation-list lookup by posting the filters as a string map to a fixed
 * endpoint through the injected BaseHttp. It then parses the reply with ZysApiUtil into a
 * MyReservationDto and repackages it as a MyReservationResponse for the use case.
 */
package com.belvovio.smart_logistics.meeting_manage.meeting_main.child_piece.reservation.gateway;

import android.text.TextUtils;

import com.belvovio.smart_logistics.meeting_manage.meeting_main.child_piece.reservation.gateway.dto.MyReservationDto;
import com.belvovio.smart_logistics.meeting_manage.meeting_main.child_piece.reservation.interactor.MyReservationResponse;
import com.melvenex.canteen.http.BaseHttp;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;

import java.util.HashMap;
import java.util.Map;

public class HttpMyReservationGateway implements GetMyReservationGateway {
    private BaseHttp httpTool;
    private static final String API = "meeting/api/v1/meeting/myRecordList";

    public HttpMyReservationGateway(BaseHttp httpTool) {
        this.httpTool = httpTool;
    }

    @Override
    public MyReservationResponse getMyReservationList(int start, int limit, String startDate, String endDate, String pickerMeetingStatus,String meetingName) {
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("start", start + "");
        queryMap.put("limit", limit + "");
        // String concatenation turns a null startDate, endDate or meetingName into the literal
        // text "null" instead of leaving the key out; only the status filter is omitted when it is
        // null or empty.
        queryMap.put("startDate", startDate + "");
        queryMap.put("endDate", endDate + "");
        queryMap.put("meetingName", meetingName + "");
        if (!TextUtils.isEmpty(pickerMeetingStatus)) {
            queryMap.put("statusIds", pickerMeetingStatus);
        }
        StringResponse stringResponse = httpTool.post(API, queryMap);
        ZysHttpResponse<MyReservationDto> httpResponse = ZysApiUtil.parseResponse(stringResponse, MyReservationDto.class);
        MyReservationResponse response = new MyReservationResponse();
        response.success = httpResponse.success;
        // A reply marked successful but carrying null data takes the else branch, so success stays
        // true, data stays null and errorMessage is copied from the parsed reply.
        if (httpResponse.success && httpResponse.data != null) {
            response.data = httpResponse.data;
        } else {
            response.errorMessage = httpResponse.errorMessage;
        }
        return response;
    }
}
