/*
 * Contract for fetching one page of lock or occupation records for a room, filtered by the
 * request.
 */
package com.belvovio.smart_logistics.meetingroom_manage.meetingroom_lock.gateway;

import com.belvovio.smart_logistics.meetingroom_manage.meetingroom_lock.interactor.GetMeetingRoomLockRequest;
import com.belvovio.smart_logistics.meetingroom_manage.meetingroom_lock.interactor.GetMeetingRoomLockResponse;

public interface GetMeetingRoomLockGateway {
    GetMeetingRoomLockResponse getMeetingRoomLock(GetMeetingRoomLockRequest request);
}
