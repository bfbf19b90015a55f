/*
 * Posts roomInfoId to the room detail endpoint, parses the reply into a HostelRoom, and wraps it
 * in a GetHostelRoomResponse with data set on success or errorMessage on failure.
 */
package com.belvovio.smart_logistics.dormitory_user.get_room_detail.gateway;

import com.belvovio.smart_logistics.dormitory_user.get_room_detail.gateway.dto.HostelRoom;
import com.belvovio.smart_logistics.dormitory_user.get_room_detail.interactor.GetHostelRoomResponse;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

public class HttpGetHostelRoomGateway implements GetHostelRoomGateway {

    private String API = "hostel/api/v1/hostelRoom/detail";

    @Override
    public GetHostelRoomResponse getHostelRoom(Integer roomInfoId) {
        Map<String, String> params = new HashMap<>();
        // Concatenation turns the id into text, e.g. 15 becomes "15"; a null id is sent as the
        // text "null".
        params.put("roomInfoId", "" + roomInfoId);

        // post hands back its StringResponse directly, so the request runs on the caller's thread
        // before parsing starts.
        StringResponse post = HttpTools.getInstance().post(API, params);
        ZysHttpResponse<HostelRoom> response = ZysApiUtil.parseResponse(post, HostelRoom.class);

        GetHostelRoomResponse getHostelRoomResponse = new GetHostelRoomResponse();
        getHostelRoomResponse.success = response.success;
        if (getHostelRoomResponse.success) {
            getHostelRoomResponse.data = response.data;

        } else {
            getHostelRoomResponse.errorMessage = response.errorMessage;
        }

        return getHostelRoomResponse;
    }
}
