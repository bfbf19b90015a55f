/*
 * Asks the server to change a meeting room's status by posting its id as roomId to the edit-status
 * endpoint. It reduces the reply to a success flag and, on failure, the server's error message.
 * The post blocks, so the status use case runs this on its task executor.
 */
package com.belvovio.smart_logistics.meetingroom_manage.meetingroom_detail.gateway;

import com.belvovio.smart_logistics.meetingroom_manage.meetingroom_detail.interactor.MeetingRoomStatusResponse;
import com.melvenex.canteen.http.BaseHttp;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;

import java.util.HashMap;
import java.util.Map;

public class HttpMeetingRoomStatusGateway implements MeetingRoomStatusGateway{
    private BaseHttp httpTool;
    private static final String API = "meeting/api/v1/room/editStatus";
    public HttpMeetingRoomStatusGateway(BaseHttp httpTool) {
        this.httpTool = httpTool;
    }

    @Override
    public MeetingRoomStatusResponse editMeetingRoomStatus(String id) {
        Map<String, String> params = new HashMap<>();
        params.put("roomId", id);

        StringResponse stringResponse = httpTool.post(API, params);
        // The reply's data is parsed as a plain string and then dropped; only success and
        // errorMessage are used.
        ZysHttpResponse<String> response = ZysApiUtil.parseResponse(stringResponse);
        MeetingRoomStatusResponse response1 = new MeetingRoomStatusResponse();
        response1.success = response.success;
        if (!response.success) {
            response1.errorMessage = response.errorMessage;
        }

        return response1;
    }
}
