/*
 * Receives the stages of a lock deletion: start, success, or failure with a message.
 */
package com.belvovio.smart_logistics.meetingroom_manage.meetingroom_lock.interactor;

public interface DelMeetingRoomLockOutputPort {

    void startRequesting();

    void succeed();

    void failed(String errorMessage);
}
