/*
 * Posts a room id and lock value to the room status endpoint and returns the parsed, untyped
 * response.
 */
package com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.rooms.gateway;

import com.melvenex.canteen.http.BaseHttp;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

public class RoomStateGateway {

    private static String API = "hostel/api/v1/hostelRoom/roomStatusTrue";
    private BaseHttp httpTool = HttpTools.getInstance().getHttpTool();


    /**
     * 接口描述: 更改锁定状态
     * 接口地址: /hostel/api/v1/hostelRoom/roomStatusTrue
     * 请求方式：POST
     *
     * @param id   房间id
     * @param lock 锁定状态
     */
    public ZysHttpResponse lockRoom(int id, int lock) {

        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("roomInfoId", "" + id);
        // The lock value is sent as the given int with no range check, so any integer reaches the
        // server unchanged.
        queryMap.put("roomInfoLock", "" + lock);

        StringResponse stringResponse = httpTool.post(API, queryMap);
        // Uses the overload without a data class, which yields a raw ZysHttpResponse, so callers
        // can read the success flag but get no typed data.
        return ZysApiUtil.parseResponse(stringResponse);
    }
}
