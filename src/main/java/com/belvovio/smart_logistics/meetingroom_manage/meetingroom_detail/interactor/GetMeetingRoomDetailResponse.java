/*
 * Carries the detail gateway's outcome: data is filled only on a successful reply, errorMessage
 * otherwise.
 */
package com.belvovio.smart_logistics.meetingroom_manage.meetingroom_detail.interactor;

import com.belvovio.smart_logistics.meetingroom_manage.meetingroom_main.dto.MeetingRoomDto;

public class GetMeetingRoomDetailResponse {
    public boolean success;
    public MeetingRoomDto data;
    public String errorMessage;
}
