/*
 * Callbacks for the delete request's start, success, and failure.
 */
package com.belvovio.smart_logistics.meetingroom_manage.meetingroom_del.interactor;

public interface MeetingRoomDelOutputPort {
    void startRequesting();
    void succeed();
    void failed(String errorMessage);
}
