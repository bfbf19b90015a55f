/*
 * Turns an AddMeetingRoomLockRequest into form parameters and posts them through the injected
 * BaseHttp. The lock or occupy endpoint is chosen by request.type. The reply is parsed with
 * ZysApiUtil, and only the success flag and error details reach the returned response. Any body in
 * the reply is dropped.
 */
package com.belvovio.smart_logistics.meetingroom_manage.meetingroom_lock.gateway;

import com.belvovio.smart_logistics.meetingroom_manage.meetingroom_lock.interactor.AddMeetingRoomLockRequest;
import com.belvovio.smart_logistics.meetingroom_manage.meetingroom_lock.interactor.AddMeetingRoomLockResponse;
import com.melvenex.canteen.http.BaseHttp;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;

import java.util.HashMap;
import java.util.Map;

public class HttpAddMeetingRoomLockGateway implements AddMeetingRoomLockGateway {
    private static final String API_LOCK = "meeting/api/v1/roomRecord/roomLockAdd"; // 锁定
    private static final String API_OCCUPY = "meeting/api/v1/roomRecord/roomOccupyAdd"; // 占用

    private BaseHttp httpTool;

    public HttpAddMeetingRoomLockGateway(BaseHttp httpTool) {
        this.httpTool = httpTool;
    }

    @Override
    public AddMeetingRoomLockResponse addMeetingRoomLock(AddMeetingRoomLockRequest request) {
        String API;
        // roomId, startDate and endDate are sent for both kinds of record, and the branch below
        // adds the fields specific to each kind.
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("roomId", request.roomId + "");
        queryMap.put("startDate", request.startDate);
        queryMap.put("endDate", request.endDate);
        // Only type 0 goes to the lock endpoint, and every other value creates an occupation.
        // recordRemark is sent in both branches.
        if (request.type == 0) {
            API = API_LOCK;
            queryMap.put("recordRemark", request.recordRemark);
        } else {
            API = API_OCCUPY;
            queryMap.put("meetingTitle", request.meetingTitle);
            queryMap.put("userId", request.userId);
            queryMap.put("userName", request.userName);
            // The times are converted with string concatenation, so they are sent as their decimal
            // text.
            queryMap.put("startTime", request.startTime + "");
            queryMap.put("endTime", request.endTime + "");
            queryMap.put("recordRemark", request.recordRemark);
        }
        // confirm is sent only as "true"; when the flag is false the key is left out rather than
        // sent as "false".
        if (request.confirm) {
            queryMap.put("confirm", "true");
        }
        StringResponse stringResponse = httpTool.post(API, queryMap);
        ZysHttpResponse<String> httpResponse = ZysApiUtil.parseResponse(stringResponse);
        AddMeetingRoomLockResponse response = new AddMeetingRoomLockResponse();
        // errorMessage and errorCode are copied only on failure, so a successful response keeps
        // their default values.
        response.success = httpResponse.success;
        if (!httpResponse.success) {
            response.errorMessage = httpResponse.errorMessage;
            response.errorCode = httpResponse.errorCode;
        }
        return response;
    }
}
