/*
 * Posts a room id to the delete endpoint through the injected BaseHttp. The parsed reply is
 * reduced to a success flag and, on failure only, the server's error message. This runs on the
 * caller's thread.
 */
package com.belvovio.smart_logistics.meetingroom_manage.meetingroom_del.gateway;

import com.belvovio.smart_logistics.meetingroom_manage.meetingroom_del.interactor.MeetingRoomDelResponse;
import com.melvenex.canteen.http.BaseHttp;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;

import java.util.HashMap;
import java.util.Map;

public class HttpMeetingRoomDelGateway implements MeetingRoomDelGateway {


    private static final String API = "meeting/api/v1/room/del";
    private BaseHttp httpTool;

    public HttpMeetingRoomDelGateway(BaseHttp httpTool) {
        this.httpTool = httpTool;
    }

    @Override
    public MeetingRoomDelResponse meetingRoomDel(String roomId) {
        // roomId is the only field and is passed through as the given string.
        Map<String, String> queryMap = new HashMap<>();
        // 处理所有参数
        queryMap.put("roomId", roomId);

        // 执行请求
        StringResponse stringResponse = httpTool.post(API, queryMap);
        // 处理请求结果
        ZysHttpResponse<String> httpResponse = ZysApiUtil.parseResponse(stringResponse);

        // 构建 response
        MeetingRoomDelResponse response = new MeetingRoomDelResponse();
        // errorMessage stays null on success, so callers should check success first.
        response.success = httpResponse.success;
        if (!httpResponse.success) {
            response.errorMessage = httpResponse.errorMessage;
        }
        return response;
    }
}
