/*
 * Contract for deleting records of one room, identified by a roomRecordIds string.
 */
package com.belvovio.smart_logistics.meetingroom_manage.meetingroom_lock.gateway;

import com.belvovio.smart_logistics.meetingroom_manage.meetingroom_lock.interactor.DelMeetingRoomLockResponse;

public interface DelMeetingRoomLockGateway {
    DelMeetingRoomLockResponse delMeetingRoomLock(int roomId, String roomRecordIds);
}
