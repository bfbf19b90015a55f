package com.belvovio.smart_logistics.meetingroom_manage.meetingroom_add.gateway;

import com.belvovio.smart_logistics.meetingroom_manage.meetingroom_add.interactor.AddMeetingRoomRequest;
import com.belvovio.smart_logistics.meetingroom_manage.meetingroom_add.interactor.AddMeetingRoomResponse;

/**
 * Serves both creating and editing a room; isAdd picks which, and the request shape is the same.
 */
public interface AddMeetingRoomGateway {
    /**
     * 添加会议室
     * @param isAdd true 为添加；false为编辑
     * @param request 请求参数
     * @return AddMeetingRoomResponse 操作结果
     */
    AddMeetingRoomResponse addMeetingRoom(AddMeetingRoomRequest request, boolean isAdd);
}
