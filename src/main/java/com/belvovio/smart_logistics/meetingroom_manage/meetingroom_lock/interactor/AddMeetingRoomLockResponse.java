/*
 * Outcome of an add-lock call; errorMessage and errorCode are read only when success is false.
 */
package com.belvovio.smart_logistics.meetingroom_manage.meetingroom_lock.interactor;

public class AddMeetingRoomLockResponse {
    public boolean success;
    public String errorMessage;
    public String errorCode;
}
