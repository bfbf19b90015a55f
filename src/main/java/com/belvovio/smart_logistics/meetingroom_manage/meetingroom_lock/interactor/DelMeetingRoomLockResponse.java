/*
 * Outcome of a deletion; errorMessage is read only when success is false.
 */
package com.belvovio.smart_logistics.meetingroom_manage.meetingroom_lock.interactor;

public class DelMeetingRoomLockResponse {
    public boolean success;
    public String errorMessage;
}
