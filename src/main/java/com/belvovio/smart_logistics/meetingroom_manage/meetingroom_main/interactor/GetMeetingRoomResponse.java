/*
 * Result of one list fetch: data when the call succeeded, otherwise an error message.
 */
package com.belvovio.smart_logistics.meetingroom_manage.meetingroom_main.interactor;

import com.belvovio.smart_logistics.meetingroom_manage.meetingroom_main.dto.MeetingRoomDtos;

public class GetMeetingRoomResponse {
    public boolean success;
    public String errorMessage;
    public MeetingRoomDtos data;
}
