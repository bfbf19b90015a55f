/*
 * Receives the detail use case's callbacks on the response executor: startRequesting first, then
 * succeed with the caller's status unchanged, or failed.
 */
package com.belvovio.smart_logistics.meetingroom_manage.meetingroom_detail.interactor;

import com.belvovio.smart_logistics.meetingroom_manage.meetingroom_main.dto.MeetingRoomDto;

public interface GetMeetingRoomDetailOutputPort {
    void startRequesting();
    void succeed(MeetingRoomDto data,int status);
    void failed(String errorMessage);
}
