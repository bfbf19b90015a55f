/*
 * Contract for fetching one meeting booking in full, by its meeting id, as a
 * MeetingReservationDetailsResponse.
 */
package com.belvovio.smart_logistics.meeting_manage.meeting_details.gateway;

import com.belvovio.smart_logistics.meeting_manage.meeting_details.interactor.MeetingReservationDetailsResponse;

public interface GetMeetingReservationDetailsGateway {
    MeetingReservationDetailsResponse getMeetingReservationDetails(int meetingId);
}
