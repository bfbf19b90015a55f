/*
 * Receives the stages of a lock query: start, the MeetingRoomLockDtos result on success, or an
 * error message.
 */
package com.belvovio.smart_logistics.meetingroom_manage.meetingroom_lock.interactor;

import com.belvovio.smart_logistics.meetingroom_manage.meetingroom_lock.dto.MeetingRoomLockDtos;

public interface GetMeetingRoomLockOutputPort {

    void startRequesting();

    void succeed(MeetingRoomLockDtos response);

    void failed(String errorMessage);
}
