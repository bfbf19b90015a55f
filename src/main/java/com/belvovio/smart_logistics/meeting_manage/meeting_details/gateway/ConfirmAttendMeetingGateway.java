/*
 * Interface for answering a meeting invitation: accepting it, or declining and naming someone to
 * attend in the user's place.
 */
package com.belvovio.smart_logistics.meeting_manage.meeting_details.gateway;

import com.belvovio.smart_logistics.meeting_manage.meeting_details.interactor.ConfirmAttendMeetingResponse;

/**
 * The result comes back as a ConfirmAttendMeetingResponse for the caller to read.
 */
public interface ConfirmAttendMeetingGateway {
    /**
     * isAgreeParticipateMeeting false declines; userId and userName name who attends instead, or
     * are empty.
     */
    ConfirmAttendMeetingResponse confirmAttendMeeting(int roomRecordDetailId, boolean isAgreeParticipateMeeting, String userId, String userName);
}
