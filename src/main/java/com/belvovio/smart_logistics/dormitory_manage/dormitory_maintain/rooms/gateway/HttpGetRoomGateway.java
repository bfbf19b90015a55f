/*
 * Queries the rooms of one dormitory and wraps the parsed reply in a simple GetRoomResponse. The
 * lock and apply filters are sent only on request, and paging values are fixed. On failure the
 * error text is copied; on success the room list is.
 */
package com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.rooms.gateway;

import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.rooms.entity.GetRoomResponse;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.rooms.entity.RoomDtos;
import com.melvenex.canteen.http.BaseHttp;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

public class HttpGetRoomGateway {

    private static String API = "hostel/api/v1/hostelRoom/list";

    private BaseHttp httpTool = HttpTools.getInstance().getHttpTool();

    /**
     * 接口描述: 查询宿舍房间
     * 接口地址: /hostel/api/v1/hostelRoom/list
     * 请求方式：POST
     *
     * @param hostelId  宿舍id
     * @param isApply   是否用于申请
     * @param isLock    是否锁定的值
     * @param isUseLock 是否按锁定和申请状态筛选
     */
    public GetRoomResponse getRoom(int hostelId, boolean isApply, boolean isLock, boolean isUseLock) {
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("hostelInfoId", "" + hostelId);
        // Paging is fixed at start 1 and limit 0 on every call; callers cannot change it.
        queryMap.put("start", "1");
        queryMap.put("limit", "0");

        // When isUseLock is false, both isApply and isLock are ignored. When it is true, each flag
        // is sent as 1 or 0, for example isApply true and isLock false send roomInfoApply=1 and
        // roomInfoLock=0.
        if (isUseLock) {
            queryMap.put("roomInfoApply", "" + (isApply ? "1" : "0"));
            queryMap.put("roomInfoLock", "" + (isLock ? "1" : "0"));
        }

        StringResponse stringResponse = httpTool.post(API, queryMap);
        ZysHttpResponse<RoomDtos> httpResponse = ZysApiUtil.parseResponse(stringResponse, RoomDtos.class);
        GetRoomResponse response = new GetRoomResponse();
        response.success = httpResponse.success;
        // A successful reply with null data leaves both data and errorMessage unset while success
        // stays true, so callers must still null-check data.
        if (httpResponse.success && httpResponse.data != null) {
            response.data = httpResponse.data;
        } else {
            response.errorMessage = httpResponse.errorMessage;
        }
        return response;

    }
}
