/*
 * Callbacks reporting the start, success or failure of an attendance confirmation.
 */
package com.belvovio.smart_logistics.meeting_manage.meeting_details.interactor;

public interface ConfirmAttendMeetingOutputPort {
    void startRequesting();
    void succeed();
    void failed(String msg);
}
