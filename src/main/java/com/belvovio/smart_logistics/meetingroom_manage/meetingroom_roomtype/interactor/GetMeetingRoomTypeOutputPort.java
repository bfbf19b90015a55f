/*
 * Callbacks the room type use case posts to its response executor: startRequesting first, then
 * succeed or failed with the outcome.
 */
package com.belvovio.smart_logistics.meetingroom_manage.meetingroom_roomtype.interactor;

import com.belvovio.smart_logistics.meetingroom_manage.meetingroom_roomtype.dto.MeetingRoomTypeDto;

import java.util.List;

public interface GetMeetingRoomTypeOutputPort {
    void startRequesting();

    void succeed(List<MeetingRoomTypeDto> data);

    void failed(String msg);
}
