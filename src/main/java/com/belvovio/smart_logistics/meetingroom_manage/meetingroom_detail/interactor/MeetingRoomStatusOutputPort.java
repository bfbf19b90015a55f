/*
 * Receives status-change callbacks: startRequesting first, then succeed or failed.
 */
package com.belvovio.smart_logistics.meetingroom_manage.meetingroom_detail.interactor;

public interface MeetingRoomStatusOutputPort {
    void startRequesting();
    void succeed();
    void failed(String errorMessage);
}
