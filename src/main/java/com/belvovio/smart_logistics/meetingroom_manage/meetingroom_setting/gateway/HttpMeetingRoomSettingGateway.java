/*
 * Saves a meeting room's settings by posting the request's fields as string parameters to a fixed
 * relative path, then reducing the parsed reply to a success flag and an error message. Any data
 * in the reply is not read. The call blocks, so MeetingRoomSettingUseCase runs it on its task
 * executor.
 */
package com.belvovio.smart_logistics.meetingroom_manage.meetingroom_setting.gateway;

import com.belvovio.smart_logistics.meetingroom_manage.meetingroom_setting.interactor.MeetingRoomSettingRequest;
import com.belvovio.smart_logistics.meetingroom_manage.meetingroom_setting.interactor.MeetingRoomSettingResponse;
import com.melvenex.canteen.http.BaseHttp;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;

import java.util.HashMap;
import java.util.Map;

public class HttpMeetingRoomSettingGateway implements MeetingRoomSettingGateway {

    private BaseHttp httpTool;
    private static final String API = "meeting/api/v1/room/settings";

    public HttpMeetingRoomSettingGateway(BaseHttp http) {
        this.httpTool = http;
    }

    @Override
    public MeetingRoomSettingResponse meetingRoomSetting(MeetingRoomSettingRequest request) {
        Map<String, String> query = new HashMap<>();
        // Concatenating with an empty string turns each int into its decimal text, for example
        // roomId 12 becomes "12".
        query.put("roomId", "" + request.roomId);
        query.put("openTime", "" + request.openTime);
        query.put("closeTime", "" + request.closeTime);
        query.put("freeOpenTime", "" + request.freeOpenTime);
        query.put("freeCloseTime", "" + request.freeCloseTime);
        // The String fields are put as they are, so a null value enters the map as null instead of
        // the text "null" that concatenation would produce.
        query.put("auditTimeId", request.auditTimeId);
        query.put("roomVerify", "" + request.roomVerify);
        query.put("auditTimeName", request.auditTimeName);

        StringResponse stringResponse = httpTool.post(API, query);
        ZysHttpResponse<String> res = ZysApiUtil.parseResponse(stringResponse);

        MeetingRoomSettingResponse response = new MeetingRoomSettingResponse();
        response.success = res.success;

        if (!res.success) {
            response.errorMessage = res.errorMessage;
        }

        return response;
    }

}
