/*
 * Turns an AddMeetingRoomRequest into a flat map of form fields and posts it through the injected
 * BaseHttp, to the add endpoint or the update endpoint depending on isAdd. An optional id/name
 * pair is sent only when its id is non-null. The three lists become indexed keys such as
 * roomImgList[0].imgUrl. ZysApiUtil parses the raw reply, which is then reduced to a success flag
 * plus, on failure only, the server's error message.
 */
package com.belvovio.smart_logistics.meetingroom_manage.meetingroom_add.gateway;

import com.belvovio.smart_logistics.meetingroom_manage.meetingroom_add.interactor.AddMeetingRoomRequest;
import com.belvovio.smart_logistics.meetingroom_manage.meetingroom_add.interactor.AddMeetingRoomResponse;
import com.belvovio.smart_logistics.meetingroom_manage.meetingroom_main.dto.RoomImgDto;
import com.belvovio.smart_logistics.meetingroom_manage.meetingroom_main.dto.RoomResourceDto;
import com.belvovio.smart_logistics.meetingroom_manage.meetingroom_main.dto.RoomUserDto;
import com.melvenex.canteen.http.BaseHttp;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class HttpAddMeetingRoomGateway implements AddMeetingRoomGateway {


    /**
     * Given once in the constructor and used for the single post made on each call.
     */
    private BaseHttp httpTool;

    public HttpAddMeetingRoomGateway(BaseHttp httpTool) {
        this.httpTool = httpTool;
    }

    /**
     * Relative paths; which one a call uses depends only on isAdd.
     */
    private static final String API_ADD = "meeting/api/v1/room/add",
                                API_UPDATE = "meeting/api/v1/room/update";

    @Override
    public AddMeetingRoomResponse addMeetingRoom(AddMeetingRoomRequest request, boolean isAdd) {
        // 处理所有参数
        Map<String, String> queryMap = new HashMap<>();
        // roomId is sent only when editing; when adding it is left out even if the request carries
        // one.
        if (!isAdd) {
            // 如果是编辑，需要roomId参数
            queryMap.put("roomId", "" + request.roomId);
        }
        // roomName, typeId, typeName and capacityNum are put on every call; concatenating an
        // Integer with "" gives its decimal text, so typeId 3 becomes "3".
        queryMap.put("roomName", request.roomName);
        queryMap.put("typeId", "" + request.typeId);
        queryMap.put("typeName", request.typeName);
        // The name goes in only together with its id, so a name whose id is null is dropped.
        if (request.fromCompId != null) {
            queryMap.put("fromCompId", "" + request.fromCompId);
            queryMap.put("fromCompName", request.fromCompName);
        }
        if (request.orgId != null) {
            queryMap.put("orgId", "" + request.orgId);
            queryMap.put("orgName", request.orgName);
        }
        queryMap.put("capacityNum", "" + request.capacityNum);
        if (request.areaId != null) {
            queryMap.put("areaId", "" + request.areaId);
            queryMap.put("areaName", request.areaName);
        }
        // 上传图片
        if (request.roomImgList != null && request.roomImgList.size() > 0) {
            // The index starts at 0 for each list so the keys follow list positions: two images
            // give roomImgList[0].* and roomImgList[1].*. imgType is fixed to "1" for every image.
            int i = 0;
            for (RoomImgDto dto : request.roomImgList) {
                queryMap.put(String.format(Locale.CHINA, "roomImgList[%d].imgType", i), "1");
                queryMap.put(String.format(Locale.CHINA, "roomImgList[%d].imgUrl", i), dto.imgUrl);
                ++i;
            }
        }
        // 上传会议室人员
        if (request.roomUserList != null && request.roomUserList.size() > 0) {
            int i = 0;
            // Each user adds three keys at the same index.
            for (RoomUserDto dto : request.roomUserList) {
                queryMap.put(String.format(Locale.CHINA, "roomUserList[%d].userId", i), dto.userId);
                queryMap.put(String.format(Locale.CHINA, "roomUserList[%d].userName", i), dto.userName);
                queryMap.put(String.format(Locale.CHINA, "roomUserList[%d].userPhone", i), dto.userPhone);
                ++i;
            }
        }
        // 配备资源
        if (request.roomResourceList != null && request.roomResourceList.size() > 0) {
            int i = 0;
            for (RoomResourceDto dto : request.roomResourceList) {
                // Only the id of each resource is sent.
                queryMap.put(String.format(Locale.CHINA, "roomResourceList[%d].resourceId", i), "" + dto.resourceId);
                ++i;
            }
        }

        // 执行请求
        String API;
        if (isAdd) {
            API = API_ADD;
        } else {
            API = API_UPDATE;
        }
        // The post runs on the caller's thread; AddMeetingRoomUseCase calls this method from its
        // task executor.
        StringResponse stringResponse = httpTool.post(API, queryMap);
        // 处理请求结果
        ZysHttpResponse<String> httpResponse = ZysApiUtil.parseResponse(stringResponse);
        AddMeetingRoomResponse response = new AddMeetingRoomResponse();
        // errorMessage stays null when the call succeeds.
        response.success = httpResponse.success;
        if (!httpResponse.success) {
            response.errorMessage = httpResponse.errorMessage;
        }
        return response;
    }
}
