/*
 * Receives the stages of an add-lock request: start, success, or failure with a message and a
 * code.
 */
package com.belvovio.smart_logistics.meetingroom_manage.meetingroom_lock.interactor;

public interface AddMeetingRoomLockOutputPort {

    void startRequesting();

    void succeed();

    void failed(String message, String errorCode);
}
