/*
 * Gateway result for reservation details; the data field is passed on only when success is true.
 */
package com.belvovio.smart_logistics.meeting_manage.meeting_details.interactor;

import com.belvovio.smart_logistics.meeting_manage.meeting_details.gateway.dto.MeetingReservationDetailsDto;

public class MeetingReservationDetailsResponse {
    public boolean success;
    public String errorMessage;
    public MeetingReservationDetailsDto data;
}
