/*
 * Deletes records of one room by posting roomId and the roomRecordIds string to the delete
 * endpoint. The reply is reduced to a success flag plus an error message.
 */
package com.belvovio.smart_logistics.meetingroom_manage.meetingroom_lock.gateway;

import com.belvovio.smart_logistics.meetingroom_manage.meetingroom_lock.interactor.DelMeetingRoomLockResponse;
import com.melvenex.canteen.http.BaseHttp;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;

import java.util.HashMap;
import java.util.Map;

public class HttpDelMeetingRoomLockGateway implements DelMeetingRoomLockGateway {
    private static final String API = "meeting/api/v1/roomRecord/del"; // 删除
    private BaseHttp httpTool;

    public HttpDelMeetingRoomLockGateway(BaseHttp httpTool) {
        this.httpTool = httpTool;
    }

    @Override
    public DelMeetingRoomLockResponse delMeetingRoomLock(int roomId, String roomRecordIds) {
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("roomId", roomId + "");
        // roomRecordIds goes out exactly as the caller built it, and no splitting or validation
        // happens here.
        queryMap.put("roomRecordIds", roomRecordIds);
        StringResponse stringResponse = httpTool.post(API, queryMap);
        ZysHttpResponse<String> httpResponse = ZysApiUtil.parseResponse(stringResponse);
        DelMeetingRoomLockResponse response = new DelMeetingRoomLockResponse();
        response.success = httpResponse.success;
        // Only the message is copied on failure; unlike the add gateway, no error code is set.
        if (!httpResponse.success) {
            response.errorMessage = httpResponse.errorMessage;
        }
        return response;
    }
}
