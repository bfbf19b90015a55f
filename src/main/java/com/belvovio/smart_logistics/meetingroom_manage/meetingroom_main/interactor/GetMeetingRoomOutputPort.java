/*
 * Callbacks the use case fires through its response executor: startRequesting first, then succeed
 * or failed.
 */
package com.belvovio.smart_logistics.meetingroom_manage.meetingroom_main.interactor;

import com.belvovio.smart_logistics.meetingroom_manage.meetingroom_main.dto.MeetingRoomDtos;

public interface GetMeetingRoomOutputPort {
    void startRequesting();
    void succeed(MeetingRoomDtos data);
    void failed(String message);
}
