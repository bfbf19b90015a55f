/*
 * Posts a sign-in for one meeting as form fields and folds the server reply into a success flag
 * and error text. The post returns its response directly, so the call blocks the caller's thread.
 * Nothing here catches exceptions, so any exception from sending or parsing reaches the caller.
 */
package com.belvovio.smart_logistics.meeting_manage.meeting_choose.gateway;

import com.belvovio.smart_logistics.meeting_manage.meeting_choose.interactor.SignMeetingRequest;
import com.belvovio.smart_logistics.meeting_manage.meeting_choose.interactor.SignMeetingResponse;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

public class HttpSignMeetingGateway implements SignMeetingGateway {

    /**
     * Endpoint path handed to HttpTools on every sign-in call.
     */
    private String API = "meeting/api/v1/roomCheckIn/codeEnter";

    @Override
    public SignMeetingResponse signMeeting(SignMeetingRequest request) {
        Map<String, String> bodyValues = new HashMap<>();
        // The int ids are concatenated with "" to become form strings, so a roomId of 12 is sent
        // as "12". userId and userSignUrl are put in unchanged and may be null.
        bodyValues.put("roomId", request.roomId+"");
        bodyValues.put("meetingId", request.meetingId+"");
        bodyValues.put("userId", request.userId);
        bodyValues.put("roomRecordDetailId", request.roomRecordDetailId+"");
        bodyValues.put("userSignUrl", request.userSignUrl);

        StringResponse stringResponse = HttpTools.getInstance().post(API, bodyValues);
        ZysHttpResponse<String> httpResponse = ZysApiUtil.parseResponse(stringResponse, String.class);
        SignMeetingResponse signMeetingResponse = new SignMeetingResponse();
        // Success needs both the parsed success flag and non-null data. A reply marked successful
        // but carrying no data counts as a failure and takes the parsed errorMessage. On success
        // errorMessage stays null.
        signMeetingResponse.success = httpResponse.success && httpResponse.data != null;
        if (!signMeetingResponse.success) {
            signMeetingResponse.errorMessage = httpResponse.errorMessage;
        }
        return signMeetingResponse;
    }

}
