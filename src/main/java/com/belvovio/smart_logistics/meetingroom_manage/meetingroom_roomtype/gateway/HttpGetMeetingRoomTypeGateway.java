/*
 * Fetches meeting room types by posting to a fixed relative path, parsing the reply into a list of
 * MeetingRoomTypeDto and copying the outcome into a GetMeetingRoomTypeResponse. The call blocks,
 * so GetMeetingRoomTypeUseCase runs it on its task executor rather than the calling thread.
 */
package com.belvovio.smart_logistics.meetingroom_manage.meetingroom_roomtype.gateway;

import com.belvovio.smart_logistics.meetingroom_manage.meetingroom_roomtype.dto.MeetingRoomTypeDto;
import com.belvovio.smart_logistics.meetingroom_manage.meetingroom_roomtype.interactor.GetMeetingRoomTypeResponse;
import com.melvenex.canteen.http.BaseHttp;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;

import java.util.List;

public class HttpGetMeetingRoomTypeGateway implements GetMeetingRoomTypeGateway {

    private BaseHttp httpTool;
    private static final String API = "meeting/api/v1/roomType/list";

    public HttpGetMeetingRoomTypeGateway(BaseHttp http) {
        this.httpTool = http;
    }

    @Override
    public GetMeetingRoomTypeResponse getMeetingRoomTypeList() {
        StringResponse stringResponse = httpTool.post(API);
        ZysHttpResponse<List<MeetingRoomTypeDto>> res = ZysApiUtil.parseResponseToList(stringResponse, MeetingRoomTypeDto.class);

        GetMeetingRoomTypeResponse response = new GetMeetingRoomTypeResponse();
        response.success = res.success;

        // If the reply reports success but carries null data, success stays true, data stays null
        // and errorMessage is copied from the parsed reply, so the use case then calls succeed
        // with null.
        if ((res.success) && (res.data != null)) {
            response.data = res.data;
        } else {
            response.errorMessage = res.errorMessage;
        }

        return response;
    }

}
