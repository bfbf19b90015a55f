/*
 * Posts only a room id to the delete endpoint and returns the raw string reply unparsed.
 */
package com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.rooms.gateway;

import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.rooms.entity.RoomDto;
import com.melvenex.canteen.http.BaseHttp;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

public class HttpDeleteRoomGateway {
    private static String API = "hostel/api/v1/hostelRoom/del";

    private BaseHttp httpTool = HttpTools.getInstance().getHttpTool();

    /**
     * 接口描述: 删除宿舍房间
     * 接口地址: /hostel/api/v1/hostelRoom/del
     * 请求方式：POST
     *
     * @param roomDto 要删除的房间（使用其房间id）
     */
    public StringResponse deleteRoom(RoomDto roomDto) {

        Map<String, String> queryMap = new HashMap<>();
        // Only the id is read from the room, so a room with the default id 0 sends roomInfoId=0.
        queryMap.put("roomInfoId", "" + roomDto.getRoomInfoId());

        // Unlike the other gateways, the reply is not run through ZysApiUtil, so the caller must
        // check success itself.
        return httpTool.post(API, queryMap);

    }
}
