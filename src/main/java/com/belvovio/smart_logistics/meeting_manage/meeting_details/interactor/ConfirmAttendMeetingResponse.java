/*
 * Gateway outcome for an attendance confirmation: a success flag and a failure message.
 */
package com.belvovio.smart_logistics.meeting_manage.meeting_details.interactor;

public class ConfirmAttendMeetingResponse {
    public boolean success;
    public String errorMessage;
}
