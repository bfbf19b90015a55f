/*
 * Callbacks for the request's start, its success, and its failure with a message.
 */
package com.belvovio.smart_logistics.meetingroom_manage.meetingroom_add.interactor;

public interface AddMeetingRoomOutputPort {
    void startRequesting();
    void succeed();
    void failed(String errorMessage);
}
