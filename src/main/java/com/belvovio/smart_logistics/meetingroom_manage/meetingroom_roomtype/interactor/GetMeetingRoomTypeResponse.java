/*
 * Carries the gateway result to the use case; data is set only on success with a non-null list,
 * and errorMessage otherwise.
 */
package com.belvovio.smart_logistics.meetingroom_manage.meetingroom_roomtype.interactor;

import com.belvovio.smart_logistics.meetingroom_manage.meetingroom_roomtype.dto.MeetingRoomTypeDto;

import java.util.List;

public class GetMeetingRoomTypeResponse {
    public boolean success;
    public String errorMessage;
    public List<MeetingRoomTypeDto> data;
}
