/*
 * Contract for creating a lock or occupation record from an AddMeetingRoomLockRequest, returning
 * the outcome as a response object.
 */
package com.belvovio.smart_logistics.meetingroom_manage.meetingroom_lock.gateway;

import com.belvovio.smart_logistics.meetingroom_manage.meetingroom_lock.interactor.AddMeetingRoomLockRequest;
import com.belvovio.smart_logistics.meetingroom_manage.meetingroom_lock.interactor.AddMeetingRoomLockResponse;

public interface AddMeetingRoomLockGateway {
    AddMeetingRoomLockResponse addMeetingRoomLock(AddMeetingRoomLockRequest request);
}
