package com.belvovio.smart_logistics.meetingroom_manage.meetingroom_del.gateway;

import com.belvovio.smart_logistics.meetingroom_manage.meetingroom_del.interactor.MeetingRoomDelResponse;

/**
 * The id is passed as a string and goes to the server as given.
 */
public interface MeetingRoomDelGateway {
    /**
     * 删除会议室
     * @param roomId 会议室 id
     * @return MeetingRoomDelResponse 操作结果
     */
    MeetingRoomDelResponse meetingRoomDel(String roomId);
}
