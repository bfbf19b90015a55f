/*
 * Outcome of a lock query; data is forwarded only when success is true, and errorMessage
 * otherwise.
 */
package com.belvovio.smart_logistics.meetingroom_manage.meetingroom_lock.interactor;

import com.belvovio.smart_logistics.meetingroom_manage.meetingroom_lock.dto.MeetingRoomLockDtos;

public class GetMeetingRoomLockResponse {
    public boolean success;
    public String errorMessage;
    public MeetingRoomLockDtos data;
}
