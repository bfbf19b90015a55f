/*
 * Callbacks for saving a meeting summary: start, success, or failure with a message.
 */
package com.belvovio.smart_logistics.meeting_manage.meeting_details.interactor;

public interface SaveMeetingSummaryOutputPort {
    void startRequesting();
    void succeed();
    void failed(String msg);
}
