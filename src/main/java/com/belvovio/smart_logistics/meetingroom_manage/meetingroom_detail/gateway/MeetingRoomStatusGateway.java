/*
 * Declares the blocking status-change request for one room by id, run by the status use case.
 */
package com.belvovio.smart_logistics.meetingroom_manage.meetingroom_detail.gateway;

import com.belvovio.smart_logistics.meetingroom_manage.meetingroom_detail.interactor.MeetingRoomStatusResponse;

public interface MeetingRoomStatusGateway {
    MeetingRoomStatusResponse editMeetingRoomStatus(String id);
}
